/*
 * Hides the hint on click and stores 1 under the hint key, so DayFragment keeps the hint hidden on
 * its next onCreateView.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.Prefs;

class DayHintClickListener implements View.OnClickListener {

	final DayFragment fragment;
	DayHintClickListener(final DayFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Prefs.putInt(fragment.getActivity(), "new_day_hint_key", 1);
		if (fragment.hintView != null) {
			fragment.hintView.setVisibility(View.GONE);
		}
	}

}
