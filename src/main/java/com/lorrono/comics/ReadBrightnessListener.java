/*
 * Reacts to ReadActivity's auto-brightness checkbox. It saves the checked state under
 * "user_brightness_key", then applies either system brightness or the brightness bar's level to
 * the window and overlay view through BrightnessUtil.
 */
package com.lorrono.comics;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.lorrono.comics.util.BrightnessUtil;
import com.lorrono.comics.util.Prefs;

/**
 * 根据偏好设置自动调节亮度
 */
class ReadBrightnessListener implements OnCheckedChangeListener {

	final ReadActivity activity;
	
	ReadBrightnessListener(ReadActivity a){
		this.activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.putBoolean(activity.getApplicationContext(),
				"user_brightness_key", isChecked);
		if (isChecked) {
			BrightnessUtil.applySystemBrightness(activity.getApplicationContext(),
					activity.getWindow(), activity.overlayView);
		} else {
			// With no brightness bar, unchecking only updates the stored preference.
			if (activity.brightnessBar != null) {
				BrightnessUtil.applyBrightness(activity.getApplicationContext(),
						activity.getWindow(), activity.overlayView,
						activity.brightnessBar.getProgress());
			}
		}
	}

}
