// Stand-in for Weibo sign-in: authorize completes at once with a Bundle of "uid", "access_token"
// and "expires_in" made for that request.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) { }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(ThreadLocalRandom.current().nextLong(1000000000L, 9999999999L)));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
