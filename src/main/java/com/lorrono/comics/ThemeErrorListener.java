/*
 * Handles a failed theme request for ComicListFragment. It clears the pending flag, stops
 * whichever refresh spinner exists and rolls back an append's page step. It then shows the error
 * as a toast or as a full message.
 */
package com.lorrono.comics;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener implements Response.ErrorListener {

	final ComicListFragment fragment;
	final boolean append;

	ThemeErrorListener(ComicListFragment fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.noMore = false;
		// Only one of the three views is built for each mode, so null is passed for the two that
		// were not created.
		fragment.stopRefreshing(fragment.gridView != null ? (SwipeRefreshLayout) fragment.gridView.getTag() : null);
		fragment.stopRefreshing(fragment.listView != null ? (SwipeRefreshLayout) fragment.listView.getTag() : null);
		fragment.stopRefreshing(fragment.staggeredView != null ? (SwipeRefreshLayout) fragment.staggeredView.getTag() : null);
		if (append) {
			fragment.page--;
		}
		error.printStackTrace();
		String errorMessage = fragment.getFetchErrorMessage(error);
		if (fragment.listAdapter != null && fragment.listAdapter.getCount() > 0) {
			fragment.showLoadingState();
			fragment.showShortToast(errorMessage);
		} else {
			fragment.showErrorMessage(errorMessage);
		}
	}
}
