/*
 * Saves the hide-virtual-key checkbox under "hide_virtual_key_44_key" on every change. It also
 * reports the change through EventTracker, except for the first callback, which only clears the
 * fragment's skipHideKeyEvent flag.
 */
package com.lorrono.comics;

import android.widget.CompoundButton;

import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;

class HideVirtualKeyChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReadSettingFragment settingsFragment;

	HideVirtualKeyChangeListener(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(settingsFragment.getActivity(), "hide_virtual_key_44_key", isChecked);
		// The flag starts true, so whichever change arrives first is saved but not reported; every
		// later change is reported.
		if (settingsFragment.skipHideKeyEvent) {
			settingsFragment.skipHideKeyEvent = false;
		} else {
			EventTracker.trackHideVirtualKey(settingsFragment.getActivity(), isChecked);
		}
	}
}
