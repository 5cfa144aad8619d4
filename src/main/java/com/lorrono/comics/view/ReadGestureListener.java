/*
 * Passes confirmed single taps to the owning layout's read control and otherwise keeps the default
 * gesture handling.
 */
package com.lorrono.comics.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ReadGestureListener extends GestureDetector.SimpleOnGestureListener {

	ReadGestureListener(ReadRelativeLayout owner) {
		this.owner = owner;
	}

	final ReadRelativeLayout owner;
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down keeps the detector following the gesture, so a single tap can
		// later be confirmed.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (owner.dispatchToReadControl(e)) {
			return true;
		}
		// If the layout does not handle the tap, the default result is returned.
		return super.onSingleTapConfirmed(e);
	}

}
