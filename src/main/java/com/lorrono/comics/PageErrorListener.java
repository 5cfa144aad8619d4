/*
 * Volley error callback for the search page request. It marks the fragment for reload, calls
 * stopRefreshing, and reports the error in one of two ways.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageErrorListener implements Response.ErrorListener {

    final SearchPageFragment fragment;

    PageErrorListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Forces the loader restart on the next view creation, and makes onResume() skip its throttled
        // refresh.
        fragment.needsReload = true;
        fragment.stopRefreshing(fragment.refreshLayout);
        error.printStackTrace();

        // When the grid's count is above 1 or the keywords view has children, content is already
        // on screen, so the message goes to showShortToast; otherwise showErrorMessage gets it.
        if (fragment.gridView != null && (
                fragment.gridView.getCount() > 1 || (
                        fragment.keywordsView != null &&
                        fragment.keywordsView.getChildCount() > 0))) {
            fragment.showLoadingState();
            fragment.showShortToast(fragment.getFetchErrorMessage(error));
        } else {
            fragment.showErrorMessage(fragment.getFetchErrorMessage(error));
        }
    }
}
