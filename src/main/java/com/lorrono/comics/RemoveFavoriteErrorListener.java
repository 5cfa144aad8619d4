/*
 * On a failed favorite-removal request, hides the status indicator and shows the activity's
 * favorite error message unless silent; onFavoriteFinished runs either way so the pending favorite
 * operation ends.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RemoveFavoriteErrorListener implements Response.ErrorListener {

    final ComicBaseActivity activity;
    final boolean silent;

    RemoveFavoriteErrorListener(ComicBaseActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!silent) {
            activity.hideStatus();
            activity.showError(activity.getFavoriteErrorMessage(error));
        }
        activity.onFavoriteFinished();
    }

}
