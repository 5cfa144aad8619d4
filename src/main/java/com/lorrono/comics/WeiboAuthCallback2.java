/*
 * Completes Weibo OAuth for WeiboShareActivity. A valid token parsed from the returned Bundle is
 * stored on the activity, saved through WeiboTokenStore, and followed by posting the share image.
 * Cancellation and SDK exceptions show a message.
 */
package com.lorrono.comics;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorrono.comics.util.WeiboTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback2 implements WeiboAuthListener {

    final WeiboShareActivity activity;

    WeiboAuthCallback2(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.showError("微博授权已取消");
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        activity.accessToken = Oauth2AccessToken.parseAccessToken(values);
        // isSessionValid decides whether to proceed; an invalid token saves nothing and starts no
        // share.
        if (activity.accessToken.isSessionValid()) {
            WeiboTokenStore.saveToken(activity.getApplicationContext(), activity.accessToken);

            // The Bitmap from loadShareImage goes straight to shareToWeibo.
            Bitmap bmp = activity.loadShareImage();
            activity.shareToWeibo(bmp);
        } else {
            values.getString("code");
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        e.printStackTrace();
        activity.showError("微博授权失败");
    }

}
