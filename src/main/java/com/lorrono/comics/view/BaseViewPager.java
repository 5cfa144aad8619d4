/*
 * Sees every touch at dispatch, before the pager's own handling, so the listeners learn of it even
 * when a child view consumes the event. A BannerTouchListener hears about the finger going down
 * and about lift or cancel. On a lift, the horizontal distance since the down is compared with a
 * fifth of the width to report a drag past the first or last page to an EdgeScrollListener.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager that tells a BannerTouchListener when a finger goes down and when it is lifted, and an
 * EdgeScrollListener when a drag goes past the first or the last page.
 */
public class BaseViewPager extends DeViewPager {

    private BannerTouchListener touchListener;
    private EdgeScrollListener edgeScroll;
    /**
     * X position of the last ACTION_DOWN, used as the drag's start point when ACTION_UP arrives.
     */
    private float downX;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMonTouch(BannerTouchListener listener) {
        touchListener = listener;
    }

    public void setEdgeScroll(EdgeScrollListener listener) {
        edgeScroll = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (touchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                touchListener.onTouchDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchListener.onTouchUp();
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP && edgeScroll != null && getAdapter() != null) {
            float dx = ev.getX() - downX;
            // Example: at a width of 1080 the threshold is 216, so a 300 px drag to the right on
            // page 0 reports onScrollPastStart. ACTION_CANCEL never leads to an edge report.
            int slop = getWidth() / 5;
            if (dx > slop && getCurrentItem() == 0) {
                edgeScroll.onScrollPastStart();
            } else if (-dx > slop && getCurrentItem() == getAdapter().getCount() - 1) {
                edgeScroll.onScrollPastEnd();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
