/*
 * Volley success callback for a profile save. The response is cast to SignResponse. Error code 0
 * keeps the old token on the returned user, stores that user as JSON in UserSession, reloads the
 * app's user, tells the activity and posts a UserHolder event. Any other code shows the server's
 * error text, or a generic toast when that is empty, and any exception shows the generic toast. A
 * null response only calls showLoadingState.
 */
package com.lorrono.comics;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.UserHolder;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.UserSession;
import com.google.gson.Gson;

class ProfileSaveListener implements Response.Listener {

  final EditProfileFragment owner;

  ProfileSaveListener(EditProfileFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onResponse(Object arg0) {
    SignResponse response = (SignResponse) arg0;
    onSaveSuccess(response);
  }
  
  public void onSaveSuccess(SignResponse response) {
    Gson gson = new Gson();
    gson.toJson(response);
    owner.showLoadingState();
    if(response != null ) {
      try{
          if(response.getErrorCode() == 0) {
            User oldUser = owner.getCurrentUser();
            User user = response.getUser();
            if(oldUser != null) {
              // user is the object response.getUser() returns, so the copied token is part of the
              // JSON saved next.
              user.setToken(oldUser.getToken());
            }
            gson = new Gson();
            UserSession.setUserKey(owner.getActivity(), gson.toJson(response.getUser()).toString());
            FragmentActivity activity = owner.getActivity();
            // Without an activity, the reload and the activity callback are skipped, but the event
            // is still posted.
            if(activity != null) {
              ((MainApplication) activity.getApplication()).loadUser();
              ((EditUserProfileActivity) owner.getActivity()).onProfileSaved();
            }
            de.greenrobot.event.EventBus.getDefault().post(new UserHolder(user));
          } else {
            if(TextUtils.isEmpty(response.getErrors())) {
              owner.showShortToast("修改资料失败");
            } else {
              owner.showShortToast(response.getErrors());
            }
          }
        } catch(Exception e) {
          e.printStackTrace();
          owner.showShortToast("修改资料失败");
        }
    }
  }
}
