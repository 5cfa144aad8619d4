/*
 * Receives the profile reply for MyProfileFragment and binds the returned user for the fragment's
 * tabType. When refresh is set, it first saves that user as the session user in JSON form with the
 * stored token copied over. A non-zero error code shows the server's error text, or the fragment's
 * generic message when that text is empty.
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
class UserInfoListener implements com.android.volley.Response.Listener<UserInfoResponse> {
    final MyProfileFragment fragment;
    final boolean refresh;

    UserInfoListener(MyProfileFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(UserInfoResponse response) {
        // A null reply is ignored and shows no message.
        if (response != null) {
            try {
                if (response.getErrorCode() == 0) {
                    if (refresh) {
                        User user = UserSession.getUser(fragment.getActivity());
                        User newUser = response.getUser();
                        if (user != null) {
                            // Keeps the token from the stored session user on the fetched one.
                            newUser.setToken(user.getToken());
                        }
                        String json = new Gson().toJson(newUser).toString();
                        UserSession.setUserKey(fragment.getActivity(), json);
                    }
                    fragment.bindUser(fragment.tabType, response.getUser());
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
