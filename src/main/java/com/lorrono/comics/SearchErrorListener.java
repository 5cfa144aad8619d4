/*
 * Failure callback for result-page requests: it stops the refresh indicator, resets noMore to
 * false and logs the error.
 */
package com.lorrono.comics;

import com.android.volley.VolleyError;

class SearchErrorListener implements com.android.volley.Response.ErrorListener {

    final SearchFragment fragment;

    SearchErrorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.finishListRefresh(fragment.resultList);
        fragment.noMore = false;
        error.printStackTrace();
        // Results already listed stay on screen and the error becomes a toast; with no results,
        // showErrorMessage displays it instead.
        if (fragment.comicAdapter != null && fragment.comicAdapter.getCount() > 0) {
            fragment.showLoadingState();
            fragment.showShortToast(fragment.getFetchErrorMessage(error));
        } else {
            fragment.showErrorMessage(fragment.getFetchErrorMessage(error));
        }
    }
}
