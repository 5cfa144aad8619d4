/*
 * Handles a failed page fetch for the favorites grid by releasing the loading flag and undoing the
 * page increment.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Steps the page back so the next scroll retries it, and shows the error.
 */
class FavoritesErrorListener implements Response.ErrorListener {
    final FavoritesFragment fragment;

    FavoritesErrorListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loading = false;
        // loadFavorites increments page before the request, so a failure on page 3 resets it to 2
        // and the next load asks for page 3 again.
        fragment.page--;
        // With nothing shown yet, the error fills the screen; otherwise the grid stays and only a
        // toast appears.
        if (fragment.comics.isEmpty()) {
            fragment.showErrorMessage(fragment.getFetchErrorMessage(error));
        } else {
            fragment.hideLoading();
            fragment.showShortToast(fragment.getFetchErrorMessage(error));
        }
    }
}
