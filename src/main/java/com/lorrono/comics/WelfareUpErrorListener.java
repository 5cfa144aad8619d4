/*
 * Volley error callback for the like request: prints the stack trace and shows the message
 * WelfareImageActivity builds from the error.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WelfareUpErrorListener implements Response.ErrorListener {

    final WelfareImageActivity activity;

    WelfareUpErrorListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        String msg = activity.getLikeErrorMessage(error);
        activity.showMessage(msg);
    }

}
