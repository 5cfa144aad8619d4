/*
 * Logs the Volley error, hides the status indicator and shows the activity's unfavorite error
 * message derived from that error.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ToastErrorListener implements Response.ErrorListener {

    final ComicBaseActivity activity;

    ToastErrorListener(ComicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.hideStatus();
        activity.showError(activity.getUnfavoriteErrorMessage(error));
    }

}
