package com.handmark.pulltorefresh.library;

import android.view.View;

/** Small replacement of Android-PullToRefresh (OnRefreshListener), written for this app. */
public interface n<V extends View> {

    void a(g<V> refreshView);
}
