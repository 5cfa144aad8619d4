package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/** Small replacement of Android-PullToRefresh's EmptyViewMethodAccessor, written for this app. */
public interface EmptyViewMethodAccessor {

    /** Sets the empty view on the list itself, bypassing the wrapper. */
    void setEmptyViewInternal(View emptyView);
}
