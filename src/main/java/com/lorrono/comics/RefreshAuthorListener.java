/*
 * Pull-to-refresh handler for the author grid; it restarts the author's comics from page 1 through
 * refreshAuthor.
 */
package com.lorrono.comics;

class RefreshAuthorListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final ComicListFragment fragment;

	RefreshAuthorListener(ComicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshAuthor();
	}
}
