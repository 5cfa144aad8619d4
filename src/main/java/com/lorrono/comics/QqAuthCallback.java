/*
 * QQ login callback that passes a successful authorization on to the host's postToken for server
 * sign-in; errors and cancellation both end the loading state and show a toast.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.lorrono.comics.util.UserSession;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthCallback implements IUiListener {
    final SignInFragment host;

    QqAuthCallback(SignInFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete(Object response) {
        // Results that arrive after the fragment has been detached are dropped.
        if (host.getActivity() != null) {
            JSONObject jsonResponse = (JSONObject) response;
            String accessToken = jsonResponse.optString("access_token");
            String uid = jsonResponse.optString("openid");
            // Both access_token and openid must be present; optString returns an empty string for
            // a missing key, and isEmpty catches that.
            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(uid)) {
                host.showShortToast("QQ授权失败2003,请重试");
                return;
            } else {
                final String deviceToken = UserSession.getDeviceId(host.getActivity());
                // postToken gets 1 as its first argument here (the Weibo callback passes 0), and
                // it is called only when a device id is available.
                if (!TextUtils.isEmpty(deviceToken)) {
                    host.postToken(1, accessToken, uid, deviceToken);
                }
            }
        }
    }

    @Override
    public void onError(UiError error) {
        host.onPostLoad();
        host.showShortToast("QQ授权出错：" + error.errorCode + ":"
                + error.errorDetail);
    }

    @Override
    public void onCancel() {
        host.onPostLoad();
        host.showShortToast("QQ授权已取消");
    }
}
