package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The unread count is a background refresh, so a failure is only logged.
 */
class UnreadMessageErrorListener implements Response.ErrorListener {

    final FragmentTabs activity;

    UnreadMessageErrorListener(FragmentTabs activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
