/*
 * Handles a failed author-comics request for ComicListFragment. It clears the pending flag and
 * stops the grid's refresh spinner. It then shows the error as a toast when comics are already on
 * screen, or as a full error message when none are.
 */
package com.lorrono.comics;

import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AuthorComicsErrorListener implements Response.ErrorListener {

	final ComicListFragment fragment;
	final boolean append;

	AuthorComicsErrorListener(ComicListFragment fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.noMore = false;
		fragment.stopRefreshing((SwipeRefreshLayout) fragment.gridView.getTag());
		if (append) {
			// Undoes the page step taken by an append load, e.g. 3 back to 2, so the same page is
			// asked for again next time.
			fragment.page--;
		}
		error.printStackTrace();
		if (fragment.authorAdapter != null && fragment.authorAdapter.getCount() > 0) {
			fragment.showLoadingState();
			fragment.showShortToast(fragment.getFetchErrorMessage(error));
		} else {
			fragment.showErrorMessage(fragment.getFetchErrorMessage(error));
		}
	}
}
