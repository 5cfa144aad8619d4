/*
 * Gates clicks: the first call passes, then every call is refused until a task posted on the view
 * turns the gate back on after the delay.
 */
package com.lorrono.comics.util;

import android.view.View;

public class ClickDebouncer {

	boolean enabled = true;
	private int delayMillis = 3500;

    public void setDelayMillis(int delayMillis){
        this.delayMillis = delayMillis;
    }

	public boolean tryAcquire(final View view) {
		final boolean b = enabled;
		if (enabled) {
			enabled = false;
			// ReenableTask sets enabled back to true once delayMillis has passed.
			view.postDelayed(new ReenableTask(this), delayMillis);
		}
		return b;
	}
}
