/*
 * Persists the volume-key page control checkbox under "use_volume_page_control_key" and shows a
 * tip toast whenever it is switched on. It reports the change through EventTracker, except on the
 * first callback, which only clears skipVolumeEvent.
 */
package com.lorrono.comics;

import android.widget.CompoundButton;

import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;

class VolumeControlChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReadSettingFragment settingsFragment;

	VolumeControlChangeListener(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(settingsFragment.getActivity(), "use_volume_page_control_key", isChecked);
		if (isChecked) {
			settingsFragment.showResToast(R.string.open_volume_control_tips);
		}
		if (settingsFragment.skipVolumeEvent) {
			settingsFragment.skipVolumeEvent = false;
		} else {
			EventTracker.trackReaderVolume(settingsFragment.getActivity(), isChecked);
		}
	}
}
