/*
 * Pull-to-refresh on the QQGroupFragment list simply calls the owner's reload.
 */
package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final QQGroupFragment owner;

    ListRefreshListener(QQGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.reload();
    }
}
