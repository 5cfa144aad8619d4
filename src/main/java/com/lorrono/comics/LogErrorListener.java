/*
 * Volley error listener that only prints the error's stack trace; it shows nothing and changes no
 * state.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LogErrorListener implements Response.ErrorListener {

    final ComicBaseActivity activity;

    LogErrorListener(ComicBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }

}
