// Stand-in for the Weibo SDK's app description (key, redirect URL, scope); SsoHandler signs in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) { }
}
