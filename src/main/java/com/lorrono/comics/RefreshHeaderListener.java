/*
 * Pull-to-refresh handler for the non-author header grid; it reloads the theme comics from page 1
 * through refreshComics.
 */
package com.lorrono.comics;

class RefreshHeaderListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final ComicListFragment fragment;

	RefreshHeaderListener(ComicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshComics();
	}
}
