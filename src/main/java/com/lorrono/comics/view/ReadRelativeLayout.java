/*
 * Feeds every touch passing through this layout to a gesture detector whose listener is built on
 * the layout. It can also forward raw events to an optional ReadControl.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ReadRelativeLayout extends RelativeLayout {
    GestureDetectorCompat gestureDetector;

    ReadControl readControl;

    public ReadRelativeLayout(Context context) {
        this(context, null, 0);
    }

    public ReadRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    private void initGesture(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new ReadGestureListener(this));
    }


    /**
     * 将事件传递到阅读控制器
     */
    boolean dispatchToReadControl(MotionEvent ev) {
        // Without a ReadControl the event is dropped, yet true is still returned.
        if (readControl != null) {
            readControl.onTouch(ev);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // The detector also sees events headed for children, but the decision to intercept stays
        // with the base layout.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the detector returns false for ACTION_DOWN, the rest of that gesture is not sent to
        // this view.
        return gestureDetector.onTouchEvent(ev);
    }

    public void setReadControl (ReadControl control) {
        readControl = control;
    }

}
