/*
 * Pull-to-refresh handler: each pull calls loadData with both flags false, so no progress message
 * is shown.
 */
package com.lorrono.comics;

class RefreshListener2 implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final SearchPageFragment fragment;

    RefreshListener2(SearchPageFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        fragment.loadData(false, false);
    }
}
