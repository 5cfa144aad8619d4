// Stand-in for the QQ SDK entry point: hands every call to its QQAuth stand-in (sign-in and
// re-authorization complete with a token and openid made for that request).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQAuth qqAuth;

    private Tencent(QQAuth qqAuth) {
        this.qqAuth = qqAuth;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(QQAuth.createInstance(appId, context));
    }

    public boolean isSessionValid() {
        return qqAuth.isSessionValid();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return qqAuth.login(activity, scope, listener);
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        return qqAuth.login(activity, scope, listener);
    }

    public QQToken getQQToken() {
        return qqAuth.getQQToken();
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return qqAuth.onActivityResult(requestCode, resultCode, data);
    }
}
