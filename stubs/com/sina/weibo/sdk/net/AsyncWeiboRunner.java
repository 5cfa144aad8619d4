// Stand-in for Weibo API calls: nothing is sent; each request completes with {"id", "text"} made
// from its parameters, posted on the main looper.
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public static void requestAsync(String url, WeiboParameters params, String httpMethod,
            RequestListener listener) {
        final String response;
        try {
            response = new JSONObject().put("id", System.currentTimeMillis())
                    .put("text", params.values.get("status")).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }
}
