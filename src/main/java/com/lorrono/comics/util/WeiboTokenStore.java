/*
 * Writes the uid, token string and expiry time of an Oauth2AccessToken into private preferences,
 * which WeiboAccountHelper reads back.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token in its own preferences.
 */
public class WeiboTokenStore {

    public static void saveToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously before it returns; its success flag is not checked.
        editor.commit();
    }
}
