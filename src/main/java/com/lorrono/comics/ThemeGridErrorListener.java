/*
 * Volley error callback for grid pages: it clears the busy flag, stops the refresh animation,
 * toasts the message if items are already shown and otherwise shows it in place.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeGridErrorListener implements Response.ErrorListener {
    final ThemeGridFragment fragment;
    final boolean loadMore;

    ThemeGridErrorListener(ThemeGridFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.noMore = false;
        fragment.finishGridRefresh(fragment.gridView);
        // This undoes the increment from loadThemes; e.g. a failed load-more for page 3 puts page
        // back to 2, so the next attempt asks for 3 again.
        if (loadMore)
            fragment.page -= 1;
        error.printStackTrace();
        String message = fragment.getFetchErrorMessage(error);
        if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
            fragment.hideLoadingViews();
            fragment.showShortToast(message);
        } else {
            fragment.showErrorMessage(message);
        }
    }
}
