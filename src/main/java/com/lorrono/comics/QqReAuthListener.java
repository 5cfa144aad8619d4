/*
 * Receives the outcome of the QQ re-authorization started by QqReAuthRunnable and reaches the
 * share activity through the runnable's shareListener. On ret 0 it repeats the share; cancel,
 * error or an unreadable response show a message.
 */
package com.lorrono.comics;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqReAuthListener implements IUiListener {

    final QqReAuthRunnable reAuthRunnable;

    QqReAuthListener(QqReAuthRunnable reAuthRunnable) {
        this.reAuthRunnable = reAuthRunnable;
    }

    @Override
    public void onCancel() {
        reAuthRunnable.shareListener.activity.showError("腾讯微博授权取消");
    }

    @Override
    public void onComplete(Object values) {
        JSONObject data = (JSONObject) values;
        try {
            // Only ret 0 goes on to shareContent; any other value ends without a notice.
            final int ret = data.getInt("ret");
            if (ret == 0) {
                reAuthRunnable.shareListener.activity.shareContent();
            }
        } catch (JSONException e) {
            // getInt throws JSONException when "ret" is missing or not numeric, which leads here
            // to the 2001 failure message.
            e.printStackTrace();
            reAuthRunnable.shareListener.activity.showError("腾讯微博分享失败2001");
        }
    }

    @Override
    public void onError(UiError e) {
        reAuthRunnable.shareListener.activity.showError("腾讯微博授权失败");
    }
}
