/*
 * Applies an author-comics response to ComicListFragment's shared comics list. A null body is
 * reported as a load failure. Error code 0 means success: the entries replace the list on a
 * refresh or are added after it on a page load, then the grid adapter is notified. Any other code
 * shows the server's error text as a toast.
 */
package com.lorrono.comics;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.AuthorComics;
import com.lorrono.comics.model.ThemeComic;

import java.util.List;

class AuthorComicsListener implements Response.Listener<AuthorComics> {

	final ComicListFragment fragment;
	final boolean append;

	AuthorComicsListener(ComicListFragment fragment, boolean append) {
		this.fragment = fragment;
		this.append = append;
	}

	@Override
	public void onResponse(AuthorComics authorComics) {
		fragment.stopRefreshing((SwipeRefreshLayout) fragment.gridView.getTag());
		// Does nothing unless both the shared list and the grid adapter exist.
		if (fragment.comics != null && fragment.authorAdapter != null) {
			if (authorComics == null) {
				fragment.loading = true;
				if (fragment.authorAdapter.getCount() > 0) {
					fragment.showLoadingState();
					fragment.showResToast(R.string.load_failed_empty);
				} else {
					fragment.showHintRes(R.string.load_failed_empty);
				}
			} else if (authorComics.getErrorCode() == 0) {
				List<ThemeComic> entries = authorComics.getComics();
				fragment.noMore = false;
				fragment.showLoadingState();
				if (entries == null) {
					fragment.loading = true;
				} else {
					// A page with no entries sets loading to true; a page with any entries sets it
					// to false.
					fragment.loading = entries.size() == 0;
					if (!append) {
						fragment.comics.clear();
					}
					// Inserting at size() appends; after the clear above, a refresh fills the list
					// from index 0.
					fragment.comics.addAll(fragment.comics.size(), entries);
					fragment.authorAdapter.notifyDataSetChanged();
				}
				if (fragment.comics.size() == 0) {
					fragment.showHintRes(R.string.no_data);
				}
			} else {
				fragment.showLoadingState();
				if (TextUtils.isEmpty(authorComics.getErrors())) {
					fragment.showShortToast("");
				} else {
					fragment.showShortToast(authorComics.getErrors());
				}
			}
		}
	}
}
