package com.handmark.pulltorefresh.library;

/** Small replacement of Android-PullToRefresh (Mode), written for this app. */
public enum k {
    DISABLED, PULL_FROM_START
}
