/*
 * Handles a pull-to-refresh gesture on the theme list by calling loadData(false), which replaces
 * the current items with the first page.
 */
package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MudRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final MudListFragment fragment;

	MudRefreshListener(MudListFragment mdlistfragment) {
		fragment = mdlistfragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadData(false);
	}
}
