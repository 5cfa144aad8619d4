/*
 * Handles the top bar's refresh button: it logs the refresh, then posts a marker on the default
 * EventBus. It posts ClickMarker when the current tab tag is "all_topics" and SyncMarker when it
 * is "welfares".
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.view.View;

import com.lorrono.comics.event.ClickMarker;
import com.lorrono.comics.event.SyncMarker;
import com.lorrono.comics.util.EventTracker;

class DayTopBarClickListener implements View.OnClickListener {

	final DayFragment fragment;
	
	DayTopBarClickListener(final DayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
            EventTracker.trackDayRefresh(fragment.getActivity());
            if (fragment.tabHost != null) {
                if ("all_topics".equals(fragment.tabHost.getCurrentTabTag())) {
                    EventBus.getDefault().post(new ClickMarker());
                } else if ("welfares".equals(fragment.tabHost.getCurrentTabTag())) {
                    EventBus.getDefault().post(new SyncMarker());
                }
            }
			break;
		// Any other view id is ignored.
		default:
			break;
		}
		
	}

	
}
