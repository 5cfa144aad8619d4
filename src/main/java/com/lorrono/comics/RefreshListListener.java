/*
 * Pull-to-refresh handler for the list view in both list modes; it reloads the theme comics from
 * page 1.
 */
package com.lorrono.comics;

class RefreshListListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

	final ComicListFragment fragment;

	RefreshListListener(ComicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.refreshComics();
	}
}
