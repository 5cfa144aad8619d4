/*
 * Fires the reload click as soon as a finger goes down and stops parents such as the pager from
 * intercepting the gesture. Every event is consumed, so no second click follows when the finger
 * lifts.
 */
package com.lorrono.comics.view;

import android.view.MotionEvent;
import android.view.View;

class TipTouchListener implements View.OnTouchListener {

	TipTouchListener(TipPagerAdapter tipPagerAdapter) {
		owner = tipPagerAdapter;
	}

	final TipPagerAdapter owner;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			v.performClick();
		}
		return true;
	}

}
