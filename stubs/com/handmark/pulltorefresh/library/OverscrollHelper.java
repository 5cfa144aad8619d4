package com.handmark.pulltorefresh.library;

/** Small replacement of Android-PullToRefresh's OverscrollHelper, written for this app. */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /** A fling that runs past the top lets the header peek out by the overshoot. */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
            int scrollY, boolean isTouchEvent) {
        int newScroll = scrollY + deltaY;
        if (!isTouchEvent && newScroll < 0) {
            view.showOverscroll(-newScroll);
        }
    }
}
