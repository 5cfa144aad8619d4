package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.n;

class ListRefreshListener implements n<ListView> {
    final QQGroupFragment owner;

    ListRefreshListener(QQGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(g<ListView> refreshView) {
        owner.reload();
    }
}
