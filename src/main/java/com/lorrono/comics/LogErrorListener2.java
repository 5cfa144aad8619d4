/*
 * Error handler that only prints the request error's stack trace and changes nothing in the
 * fragment.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LogErrorListener2 implements Response.ErrorListener {
    final ComicDetailFragment fragment;

    LogErrorListener2(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
