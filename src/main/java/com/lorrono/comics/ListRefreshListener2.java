/*
 * Pull-to-refresh listener for the theme list: each pull calls ThemeListFragment2.reload(), which
 * sets the page back to 1 and fetches the first page again.
 */
package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ThemeListFragment2 fragment;

    ListRefreshListener2(ThemeListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.reload();
    }
}
