/*
 * Animation callback that hides a view when its exit animation finishes; the start and repeat
 * callbacks need no action.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the view GONE once the slide-out to the right ends.
 */
class RightHideListener implements Animation.AnimationListener {
	final ComicBaseActivity activity;
	final View view;
	RightHideListener(ComicBaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the view stops taking layout space once it has slid out.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {

	}

	@Override
	public void onAnimationStart(final Animation animation) {

	}
}
