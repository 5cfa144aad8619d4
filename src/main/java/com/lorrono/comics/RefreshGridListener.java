/*
 * Pull-to-refresh handler for the staggered grid; it reloads the theme comics from page 1 through
 * refreshComics.
 */
package com.lorrono.comics;

class RefreshGridListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final ComicListFragment fragment;

	RefreshGridListener(ComicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshComics();
	}
}
