/*
 * Pull-to-refresh reruns the current keyword through doSearch, which clears the listed results and
 * restarts at page 1; with an empty keyword nothing happens.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

class RefreshListener implements PullToRefreshListView.OnRefreshListener<ListView> {

    final SearchFragment fragment;

    RefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!TextUtils.isEmpty(fragment.keyword)) {
            fragment.doSearch(fragment.keyword);
        }
    }
}
