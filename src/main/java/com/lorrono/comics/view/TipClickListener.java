package com.lorrono.comics.view;

import android.view.View;

import com.a.a.b.g_2;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;

class TipClickListener implements View.OnClickListener {

	TipClickListener(TipPagerAdapter tipPagerAdapter) {
		owner = tipPagerAdapter;
	}

	final TipPagerAdapter owner;

	@Override
	public void onClick(View v) {
		// Tracking failures are ignored so the reload still runs.
		try {
			EventTracker.trackReload(owner.owner.getContext(), owner.owner.comicId,
					owner.owner.sectionId, owner.owner.getPosition());
		} catch (Exception e) {
		}
		// Reloads from the formatted URL using the adapter's pager and the owner's display
		// options.
		g_2.a().a(AppUtils.formatImageUrl(owner.owner.url), owner.pager,
				owner.owner.displayOptions, owner.pager);
	}

}
