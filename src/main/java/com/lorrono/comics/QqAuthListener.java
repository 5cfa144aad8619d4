/*
 * Handles the result of a QQ authorization for WeiboShareActivity. A successful response stores
 * the access token and open id in Prefs and starts the share, while cancel, error or a nonzero ret
 * show a message.
 */
package com.lorrono.comics;

import com.lorrono.comics.util.Prefs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {

    final WeiboShareActivity activity;

    QqAuthListener(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.showError("取消腾讯微博授权");
    }

    @Override
    public void onComplete(Object values) {
        JSONObject obj = (JSONObject) values;
        // optInt returns 0 when "ret" is absent, so a response lacking it is treated as success
        // and goes on to store the tokens.
        if (obj.optInt("ret") == 0) {
            Prefs.putString(activity.getApplicationContext(),
                    "qq_access_token_key", obj.optString("access_token"));
            Prefs.putString(activity.getApplicationContext(),
                    "qq_open_id_key", obj.optString("openid"));
            activity.shareContent();
        } else {
            activity.showError("腾讯微博授权失败");
        }
    }

    @Override
    public void onError(UiError e) {
        activity.showError("腾讯微博授权失败");
    }
}
