/*
 * Swipe-to-refresh callback: a pull starts a homepage request with the progress message shown and
 * no follow-up reload.
 */
package com.lorrono.comics;

import android.support.v4.widget.SwipeRefreshLayout;

class InfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final InfoFragment fragment;

    InfoRefreshListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 刷新下来时立即拉下新数据
        fragment.loadInfo(true, false);
    }
}
