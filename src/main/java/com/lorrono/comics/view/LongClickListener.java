/*
 * Turns a long press on a page into a double-page toggle on the adapter's pager; the press is
 * consumed even when no read control is set.
 */
package com.lorrono.comics.view;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {

	LongClickListener(BitmapPagerAdapter bitmapPagerAdapter) {
		owner = bitmapPagerAdapter;
	}

	final BitmapPagerAdapter owner;

	@Override
	public boolean onLongClick(View v) {
		if (owner.owner.readControl != null) {
			owner.owner.readControl.toggleDouble(owner.owner);
		}
		return true;
	}

}
