/*
 * Writes the show-info checkbox state under "show_reader_info_key" on every change;
 * ReadSettingFragment.onStart reads the same key to restore the box.
 */
package com.lorrono.comics;

import android.widget.CompoundButton;

import com.lorrono.comics.util.Prefs;

class ShowInfoChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReadSettingFragment settingsFragment;

	ShowInfoChangeListener(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(settingsFragment.getActivity(), "show_reader_info_key", isChecked);
	}
}
