/*
 * Volley success callback for sign-in. On error code 0 it shows a success toast, serializes the
 * user to JSON with Gson into UserSession, reloads the user in MainApplication, posts
 * UserFlagHolder(true, user) on the EventBus and tells SignInActivity about the sign-in. On any
 * other code it toasts the server's errors text, or a generic failure when that text is empty.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.AuthResponse;
import com.lorrono.comics.util.UserSession;
import com.google.gson.Gson;

class AuthListener implements Response.Listener<AuthResponse> {
    final SignInFragment authHost;

    AuthListener(SignInFragment authHost) {
        this.authHost = authHost;
    }

    @Override
    public void onResponse(AuthResponse authResponse) {
        handleAuthResponse(authResponse);
    }

    /**
     * A null response is ignored completely, so onPostLoad is not called in that case.
     */
    public void handleAuthResponse(AuthResponse authResponse) {
        if (authResponse != null) {
            try {
                if (authResponse.getErrorCode() == 0) {
                    authHost.showShortToast("授权成功");
                    Gson gson = new Gson();
                    UserJson u = authResponse.getUser();
                    String uj = gson.toJson(u).toString();
                    UserSession.setUserKey(authHost.getActivity(), uj);
                    // The JSON is saved before this check; only the reload, the event and the
                    // activity callback need a non-null user.
                    if (authResponse.getUser() != null) {
                        android.support.v4.app.FragmentActivity act = authHost.getActivity();
                        // getActivity() returns null once the fragment is detached, and then the
                        // application reload is skipped.
                        if (act != null) {
                            MainApplication app = (MainApplication) act.getApplication();
                            app.loadUser();
                        }
                        de.greenrobot.event.EventBus.getDefault().post(new UserFlagHolder(true, authResponse.getUser()));
                        if (authHost.getActivity() != null && authHost.getActivity() instanceof SignInActivity) {
                            SignInActivity activity = (SignInActivity) authHost.getActivity();
                            activity.onSignedIn();
                        }
                    }
                } else if (TextUtils.isEmpty(authResponse.getErrors())) {
                    authHost.showShortToast("授权失败");
                } else {
                    authHost.showShortToast(authResponse.getErrors());
                }
            } catch (Exception e) {
                // Any exception in this branch shows the generic failure toast; the finally block
                // ends the loading state on every path for a non-null response.
                e.printStackTrace();
                authHost.showShortToast("授权失败");
            } finally {
                authHost.onPostLoad();
            }
        }
    }
}
