/*
 * Pull-to-refresh listener for the theme grid: each pull calls ThemeGridFragment.reload(), which
 * sets the page back to 1 and fetches the first page again.
 */
package com.lorrono.comics;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final ThemeGridFragment fragment;

    GridRefreshListener(ThemeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.reload();
    }
}
