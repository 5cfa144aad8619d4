package com.handmark.pulltorefresh.library;

import android.view.View;

/** Small replacement of Android-PullToRefresh (IPullToRefresh), written for this app. */
public interface g<T extends View> {

    /** onRefreshComplete: leaves the refreshing state and hides the header. */
    void j();
}
