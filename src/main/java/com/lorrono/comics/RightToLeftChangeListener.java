/*
 * Saves the right-to-left checkbox under "use_right_to_left_control_key", the key RecentFragment
 * reads for page computation. It reports the change through EventTracker, except for the first
 * callback, which only clears the fragment's skipRightToLeftEvent flag.
 */
package com.lorrono.comics;

import android.widget.CompoundButton;

import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;

class RightToLeftChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReadSettingFragment settingsFragment;

	RightToLeftChangeListener(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(settingsFragment.getActivity(), "use_right_to_left_control_key", isChecked);
		if (settingsFragment.skipRightToLeftEvent) {
			settingsFragment.skipRightToLeftEvent = false;
		} else {
			EventTracker.trackReaderL2r(settingsFragment.getActivity(), isChecked);
		}
	}
}
