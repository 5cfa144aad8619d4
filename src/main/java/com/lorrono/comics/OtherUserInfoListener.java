/*
 * Receives the profile reply for OtherProfileFragment. On success it binds the returned user, and
 * when refresh is set it first saves that user as the session user with the stored token carried
 * over. A non-zero error code shows the server's error text, or a generic message when that text
 * is empty.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.lorrono.comics.model.User;
import com.lorrono.comics.model.UserInfoResponse;
import com.lorrono.comics.util.UserSession;
import com.google.gson.Gson;

/**
 * 获取用户详情回调，
 */
class OtherUserInfoListener implements com.android.volley.Response.Listener<UserInfoResponse> {
    final OtherProfileFragment fragment;
    final boolean refresh;

    OtherUserInfoListener(OtherProfileFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(UserInfoResponse response) {
        // A null reply is ignored and shows no message.
        if (response != null) {
            try {
                if (response.getErrorCode() == 0) {
                    // The fragment creates this listener with refresh set to false.
                    if (refresh) {
                        User user = UserSession.getUser(fragment.getActivity());
                        User newUser = response.getUser();
                        if (user != null) {
                            // The session token is copied onto the fetched user before Gson
                            // serialises it for storage.
                            newUser.setToken(user.getToken());
                        }
                        String json = new Gson().toJson(newUser).toString();
                        UserSession.setUserKey(fragment.getActivity(), json);
                    }
                    fragment.bindUser(0, response.getUser());
                } else if (TextUtils.isEmpty(response.getErrors())) {
                    fragment.showShortToast(fragment.getUserInfoErrorMessage());
                } else {
                    fragment.showShortToast(response.getErrors());
                }
            } catch (Exception e) {
                e.printStackTrace();
                fragment.showShortToast(fragment.getUserInfoErrorMessage());
            }
        }
    }
}
