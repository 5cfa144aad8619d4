/*
 * Volley request filter whose apply returns true, so it matches every queued request.
 */
package com.lorrono.comics.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

final class AcceptAllFilter implements RequestQueue.RequestFilter {
    AcceptAllFilter() {
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
