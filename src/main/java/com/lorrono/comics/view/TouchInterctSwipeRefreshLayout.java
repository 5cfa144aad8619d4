/*
 * Swipe-refresh layout whose touch interception can be switched off and whose own touch handling
 * swallows exceptions.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchInterctSwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * While true, touches are never intercepted, so child views get every event and no refresh
	 * pull starts.
	 */
	public boolean interceptBlocked = false;

	public TouchInterctSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!interceptBlocked) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
