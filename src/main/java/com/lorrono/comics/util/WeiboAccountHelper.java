/*
 * Rebuilds an Oauth2AccessToken from the "com_weibo_sdk_android" preferences, using the same file
 * and keys that WeiboTokenStore writes.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Reads back the Weibo token that WeiboTokenStore keeps.
 */
public class WeiboAccountHelper {

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        // Keys that were never saved come back as "" and 0, so with nothing stored the result is a
        // token with empty fields, not null.
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }
}
