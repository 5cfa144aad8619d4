/*
 * Runs when the night-mode checkbox changes. It saves the new value under "ngith_mode_key",
 * applies the overlay to the fragment's content view, and posts a FlagHolder carrying the value on
 * the default EventBus for any subscribers.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.widget.CompoundButton;

import com.lorrono.comics.event.FlagHolder;
import com.lorrono.comics.util.Prefs;

class NightModeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment settingFragment;

    NightModeListener(SettingFragment fragment) {
        settingFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The key must match the one read back in SettingFragment.onResume().
        Prefs.putBoolean(settingFragment.getActivity(), "ngith_mode_key", isChecked);
        settingFragment.showLoadingOverlay(isChecked, settingFragment.contentView, settingFragment.getActivity());
        EventBus.getDefault().post(new FlagHolder(isChecked));
    }
}
