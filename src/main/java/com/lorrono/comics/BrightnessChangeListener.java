/*
 * Persists the brightness checkbox of the reading settings: each check change writes the new
 * boolean under "user_brightness_key" through the settings fragment's activity, and onStart reads
 * the same key back.
 */
package com.lorrono.comics;

import android.widget.CompoundButton;

import com.lorrono.comics.util.Prefs;

class BrightnessChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReadSettingFragment settingsFragment;

	BrightnessChangeListener(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(settingsFragment.getActivity(), "user_brightness_key", isChecked);
	}
}
