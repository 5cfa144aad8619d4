/*
 * Passes any Volley error to the activity's showFetchError, so the activity alone decides how the
 * failure appears.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RetryErrorListener implements Response.ErrorListener {

    final ComicBaseActivity activity;

    RetryErrorListener(ComicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showFetchError(error);
    }

}
