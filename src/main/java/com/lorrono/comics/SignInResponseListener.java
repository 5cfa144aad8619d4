/*
 * Handles the parsed reply to the email sign-in request on SignInFragment. Error code 0 stores the
 * user as JSON in UserSession. When a user object is present, it also reloads the user in
 * MainApplication, posts UserFlagHolder(true, user) and closes the SignInActivity host. Other
 * codes show the server's errors text as a toast, or a generic failure toast when that text is
 * empty.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.util.UserSession;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

class SignInResponseListener implements Response.Listener<SignResponse> {
    final SignInFragment loginFragment;

    SignInResponseListener(SignInFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public void handleSignResponse(SignResponse response) {
        // A null reply does nothing, including no change to the loading state.
        if (response != null) {
            try {
                if (response.getErrorCode() == 0) {
                    loginFragment.showShortToast("登录成功");
                    Gson gson = new Gson();
                    UserSession.setUserKey(loginFragment.getActivity(), gson.toJson(response.getUser()).toString());
                    if (response.getUser() != null) {
                        android.support.v4.app.FragmentActivity activity = loginFragment.getActivity();
                        if (activity != null) {
                            ((MainApplication) activity.getApplication()).loadUser();
                        }
                        EventBus.getDefault().post(new UserFlagHolder(true, response.getUser()));
                        if (loginFragment.getActivity() != null) {
                            ((SignInActivity) loginFragment.getActivity()).closeActivity();
                        }
                    }
                } else if (TextUtils.isEmpty(response.getErrors())) {
                    loginFragment.showShortToast("登录失败");
                } else {
                    loginFragment.showShortToast(response.getErrors());
                }
            } catch (Exception e) {
                e.printStackTrace();
                loginFragment.showShortToast("登录失败");
            } finally {
                loginFragment.showLoadingState();
                loginFragment.onPostLoad();
            }
        }
    }

    @Override
    public void onResponse(SignResponse signResponse) {
        handleSignResponse(signResponse);
    }
}
