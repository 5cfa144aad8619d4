/*
 * Retries a page image on click: it records a reload event, ignoring any error, then asks the
 * image loader to show the formatted image url in the adapter's pager, which also receives the
 * loading callbacks. The pager must have been set with setPager first.
 */
package com.lorrono.comics.view;

import android.view.View;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.nostra13.universalimageloader.core.ImageLoader;

class TipClickListener implements View.OnClickListener {

	TipClickListener(TipPagerAdapter tipPagerAdapter) {
		owner = tipPagerAdapter;
	}

	final TipPagerAdapter owner;

	@Override
	public void onClick(View v) {
		try {
			EventTracker.trackReload(owner.owner.getContext(), owner.owner.comicId,
					owner.owner.sectionId, owner.owner.getPosition());
		} catch (Exception e) {
		}
		ImageLoader.getInstance().displayImage(AppUtils.formatImageUrl(owner.owner.url), owner.pager,
				owner.owner.displayOptions, owner.pager);
	}

}
