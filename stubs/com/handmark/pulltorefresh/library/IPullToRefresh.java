package com.handmark.pulltorefresh.library;

import android.view.View;

/** Small replacement of Android-PullToRefresh (IPullToRefresh), written for this app. */
public interface IPullToRefresh<T extends View> {

    /** Leaves the refreshing state and hides the header. */
    void onRefreshComplete();
}
