/*
 * Error callback for hint requests: the failure is only logged, so the hint panel keeps whatever
 * it showed before.
 */
package com.lorrono.comics;

import com.android.volley.VolleyError;

class ComicsErrorListener implements com.android.volley.Response.ErrorListener {

    final SearchFragment fragment;

    ComicsErrorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
