package com.lorrono.comics;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.n;

class GridRefreshListener implements n<GridView> {
    final ThemeGridFragment fragment;

    GridRefreshListener(ThemeGridFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull-to-refresh reloads from page 1 and replaces the grid contents on success.
     */
    @Override
    public void a(g<GridView> refreshView) {
        fragment.reload();
    }
}
