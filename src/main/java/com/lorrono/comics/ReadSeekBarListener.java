/*
 * Brightness bar listener. A progress change unchecks auto-brightness when it is checked, and
 * otherwise applies the progress through BrightnessUtil.
 */
package com.lorrono.comics;

import android.widget.SeekBar;

import com.lorrono.comics.util.BrightnessUtil;

/**
 * 亮度调节拖动条监听
 */
class ReadSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final ReadActivity activity;
	
	ReadSeekBarListener(ReadActivity act){
		this.activity = act;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Without the checkbox, progress changes do nothing.
		if (activity.autoBrightnessBox != null) {
			if (activity.autoBrightnessBox.isChecked()) {
				// The change that unchecks the box does not apply its own progress; later changes
				// do, whether or not the user made them.
				activity.autoBrightnessBox.setChecked(false);
			} else {
				BrightnessUtil.applyBrightness(activity.getApplicationContext(),
						activity.getWindow(), activity.overlayView, progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
