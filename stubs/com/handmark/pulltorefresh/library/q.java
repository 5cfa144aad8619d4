package com.handmark.pulltorefresh.library;

/** Small replacement of Android-PullToRefresh (Orientation), written for this app. */
public enum q {
    VERTICAL
}
