/*
 * On each night-mode checkbox change, stores the value under "ngith_mode_key" and passes the flag,
 * the fragment's content view and its activity to showLoadingOverlay. It then posts a FlagHolder
 * carrying the flag on the default EventBus for any subscribers.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.widget.CompoundButton;

import com.lorrono.comics.event.FlagHolder;
import com.lorrono.comics.util.Prefs;

class NightModeChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReadSettingFragment settingsFragment;

	NightModeChangeListener(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(settingsFragment.getActivity(), "ngith_mode_key", isChecked);
		settingsFragment.showLoadingOverlay(isChecked, settingsFragment.contentView, settingsFragment.getActivity());
		EventBus.getDefault().post(new FlagHolder(isChecked));
	}
}
