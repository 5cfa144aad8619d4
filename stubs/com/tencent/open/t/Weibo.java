// Stand-in for Tencent Weibo: sendPicText completes with {"ret":0}.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Weibo {

    public Weibo(Context context, QQToken token) { }

    /**
     * Nothing is posted, and content and picPath are ignored.
     */
    public void sendPicText(String content, String picPath, IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
