// Stand-in for QQ sign-in: login completes at once with {"ret":0, "openid", "access_token",
// "expires_in"} made for that request, and the session stays valid until logout.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQAuth {
    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return token.accessToken != null;
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
    }

    /**
     * The scope and activity are ignored. No QQ consent screen opens, unlike the SDK, and each
     * call replaces the openid and token with new random ones.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        token.openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        token.accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        JSONObject values = new JSONObject();
        try {
            values.put("ret", 0).put("openid", token.openId)
                    .put("access_token", token.accessToken).put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(values);
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
