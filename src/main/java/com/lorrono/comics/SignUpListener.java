/*
 * Volley success callback for registration. On error code 0 it stores the user as Gson JSON in
 * UserSession, reloads the user in MainApplication, posts UserFlagHolder(true, user) and finishes
 * the activity with RESULT_OK. On any other code it shows the server's errors text, or a generic
 * failure message when that text is empty.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.util.UserSession;
import com.google.gson.Gson;

class SignUpListener implements Response.Listener<SignResponse> {
    final SignUpActivity activity;

    SignUpListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignResponse signResponse) {
        handleSignResponse(signResponse);
    }

    /**
     * A null response shows no message at all; an exception anywhere in the branch shows the
     * generic failure message.
     */
    public void handleSignResponse(SignResponse signResponse) {
        if (signResponse != null) {
            try {
                if (signResponse.getErrorCode() == 0) {
                    activity.showError("注册成功");
                    Gson gson = new Gson();
                    UserJson u = signResponse.getUser();
                    String uj = gson.toJson(u).toString();
                    UserSession.setUserKey(activity.getApplicationContext(), uj);
                    ((MainApplication) activity.getApplication()).loadUser();
                    de.greenrobot.event.EventBus.getDefault().post(new UserFlagHolder(true, signResponse.getUser()));
                    // setResult comes before finish so the calling activity receives RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    if (TextUtils.isEmpty(signResponse.getErrors())) {
                        activity.showError("注册失败");
                    } else {
                        activity.showError(signResponse.getErrors());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showError("注册失败");
            }

        }
    }
}
