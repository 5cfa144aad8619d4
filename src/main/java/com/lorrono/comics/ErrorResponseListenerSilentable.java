/*
 * Error handler for adding a favorite. When silent is set it does nothing; otherwise it hides
 * loading and toasts the text from getAddCollectErrorMessage.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListenerSilentable implements Response.ErrorListener {
    /**
     * silent mode
     */
    final boolean silent;

    final ComicDetailFragment fragment;

    ErrorResponseListenerSilentable(ComicDetailFragment fragment, boolean silent) {
        this.fragment = fragment;
        this.silent = silent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!silent) {
            fragment.hideLoading();
            fragment.showShortToast(fragment.getAddCollectErrorMessage(error));
        }
    }
}
