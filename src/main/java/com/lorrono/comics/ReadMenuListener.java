/*
 * Maps over-scroll at either end of the reader to section changes. With backward navigation
 * outside list layout, past the end opens the previous section; otherwise it opens the next one.
 * The end case passes false and the start case passes true.
 */
package com.lorrono.comics;

import com.lorrono.comics.view.EdgeScrollListener;

/**
 * 滑到头事件监听器
 */
class ReadMenuListener implements EdgeScrollListener {

    final ReadActivity activity;

    ReadMenuListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollPastEnd() {
        if (!activity.isForwardNavigation() && !activity.isListLayout()) {
            activity.gotoPreviousSection(false);
        } else {
            activity.gotoNextSection(false);
        }
    }

    @Override
    public void onScrollPastStart() {
        // This is the mirror of onScrollPastEnd: the same condition picks the opposite section.
        if (!activity.isForwardNavigation() && !activity.isListLayout()) {
            activity.gotoNextSection(true);
        } else {
            activity.gotoPreviousSection(true);
        }
    }
}
