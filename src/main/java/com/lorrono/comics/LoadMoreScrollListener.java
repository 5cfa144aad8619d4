/*
 * Scroll listener that asks the owning ThemeListFragment to load more once the list is scrolled to
 * its end.
 */
package com.lorrono.comics;

import android.widget.AbsListView;

import com.lorrono.comics.scroll.ScrollSpeedListener;

class LoadMoreScrollListener extends ScrollSpeedListener {
    final ThemeListFragment owner;

    LoadMoreScrollListener(ThemeListFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // i, i2 and i3 are first visible position, visible count and total count; e.g. 20 items, 8
        // visible, last visible 19 calls loadMore unless noMore or loading is set.
        if (!(i3 == 0 || i3 <= i2 || !(absListView.getLastVisiblePosition() >= i3 - 1) || owner.noMore || owner.loading)) {
            owner.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
