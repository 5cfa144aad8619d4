package com.handmark.pulltorefresh.library;

/** Small replacement of Android-PullToRefresh (AnimationStyle), written for this app: the header spins a progress wheel. */
public enum j {
    ROTATE
}
