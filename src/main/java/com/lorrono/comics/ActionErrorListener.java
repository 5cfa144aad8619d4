/*
 * Volley error callback for the want-comic submission: it calls showLoadingState on the fragment,
 * then passes the error to showSubmitError.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ActionErrorListener implements Response.ErrorListener {

    final InfoFragment fragment;

    ActionErrorListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.showLoadingState();
        fragment.showSubmitError(error);
    }
}
