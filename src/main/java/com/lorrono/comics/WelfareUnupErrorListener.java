/*
 * Volley error callback for the unlike request: prints the stack trace, asks WelfareImageActivity
 * for a matching message and shows it.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WelfareUnupErrorListener implements Response.ErrorListener {

    final WelfareImageActivity activity;

    WelfareUnupErrorListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        String msg = activity.getUnlikeErrorMessage(error);
        activity.showMessage(msg);
    }

}
