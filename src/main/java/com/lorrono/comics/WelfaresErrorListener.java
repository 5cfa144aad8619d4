/*
 * Volley error callback for a welfare page load. It stops the refresh indicator and steps the page
 * back for a load-more. The error is shown as a toast over existing items, or as the main message
 * when the list is empty.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener, which will try to parse the error message and show it to the user.
 */
class WelfaresErrorListener implements Response.ErrorListener {
  final WelfareListFragment fragment;
  final boolean loadMore;

  WelfaresErrorListener(WelfareListFragment fragment, boolean loadMore) {
    this.fragment = fragment;
    this.loadMore = loadMore;
  }

  @Override public void onErrorResponse(VolleyError error) {
    fragment.noMore = false;
    fragment.stopRefreshing(fragment.refreshLayout);
    // For example, a failed load-more with page 3 leaves page 2.
    if (loadMore) fragment.page--;
    error.printStackTrace();
    String errorMessage = fragment.getFetchErrorMessage(error);
    if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
      fragment.showLoadingState();
      fragment.showShortToast(errorMessage);
    } else {
      fragment.showErrorMessage(errorMessage);
    }
  }
}
