/*
 * Wraps the base pager's touch handling so that pointer errors raised while intercepting or
 * handling touches are absorbed instead of thrown.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *
 * 修复ViewPager崩溃
 * 
 */

public class CustomViewPager extends BaseViewPager {

	public CustomViewPager(Context context) {
		this(context, null);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean b;
		try {
			// An IllegalArgumentException or ArrayIndexOutOfBoundsException from the base pager
			// counts as the event not being intercepted, so false is returned, and onTouchEvent
			// below does the same.
			b = super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
			b = false;
		}
		return b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b;
		try {
			b = super.onTouchEvent(event);
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
			b = false;
		}
		return b;
	}

}
