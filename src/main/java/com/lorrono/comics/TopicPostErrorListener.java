/*
 * Handles a failed topic post: it clears the activity's loading flag and status, reports the error
 * and marks the result canceled, leaving the activity open.
 */
package com.lorrono.comics;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicPostErrorListener implements Response.ErrorListener {
    final TopicPostActivity activity;

    TopicPostErrorListener(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loading = false;
        activity.hideStatus();
        activity.onPostError(error);
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
