package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.n;

class ListRefreshListener2 implements n<ListView> {
    final ThemeListFragment2 fragment;

    ListRefreshListener2(ThemeListFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull-to-refresh reloads from page 1 and replaces the list contents on success.
     */
    @Override
    public void a(g<ListView> refreshView) {
        fragment.reload();
    }
}
