/*
 * Weibo login callback. A valid token is saved through WeiboTokenStore and sent to the server with
 * postToken, which gets 0 as its first argument (the QQ callback passes 1). Cancellation and SDK
 * exceptions end the loading state and show a toast.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.util.WeiboTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
    final SignInFragment host;

    WeiboAuthCallback(SignInFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete(Bundle values) {
        // Nothing happens when host.getActivity() returns null.
        if (host.getActivity() != null) {
            // The parsed token is stored on the host fragment, not just held locally in this
            // callback.
            host.weiboToken = Oauth2AccessToken.parseAccessToken(values);
            if (host.weiboToken.isSessionValid()) {
                WeiboTokenStore.saveToken(host.getActivity(), host.weiboToken);
                final String deviceToken = UserSession.getDeviceId(host.getActivity());
                // Nothing is posted when no device id is available.
                if (!TextUtils.isEmpty(deviceToken)) {
                    host.postToken(0, host.weiboToken.getToken(), host.weiboToken.getUid(), deviceToken);
                }
            } else {
                values.getString("code");
            }
        }

    }

    @Override
    public void onCancel() {
        host.onPostLoad();
        host.showShortToast("微博授权已取消");

    }

    @Override
    public void onWeiboException(WeiboException e) {
        // The toast includes the exception's message after the fixed prefix.
        e.printStackTrace();
        host.onPostLoad();
        host.showShortToast("微博授权出错:" + e.getMessage());
    }
}
