/*
 * Keeps the reader's brightness in preferences as a fraction and applies it as the window's
 * screenBrightness, so only that window changes. It can also give the window back to the system
 * level. Callers read the stored level with loadBrightness and change it with applyBrightness.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * Reader brightness: a level from 0 to 100 kept as "brightness_progress" (0 to 1), applied to the
 * reader window only.
 */
public class BrightnessUtil {

    public static int loadBrightness(Context context, Window window, View overlay) {
        // The stored fraction is scaled back to a level and truncated; when nothing is stored, the
        // default 0.5 gives 50.
        return (int) (Prefs.getFloatWithDefault(context, "brightness_progress", 0.5f) * 100);
    }

    public static void setSeekBarProgress(SeekBar seekBar, int level) {
        seekBar.setProgress(level);
    }

    public static void applyBrightness(Context context, Window window, View overlay, int level) {
        Prefs.putFloat(context, "brightness_progress", level / 100f);
        // The preference keeps the exact level, but the window never gets less than 0.01: level 0
        // is saved as 0 and applied as 0.01.
        setWindowBrightness(window, Math.max(level, 1) / 100f);
    }

    /** Hands brightness back to the system setting. */
    public static void applySystemBrightness(Context context, Window window, View overlay) {
        // BRIGHTNESS_OVERRIDE_NONE removes the window override; the saved level is left alone, so
        // the next loadBrightness returns it again.
        setWindowBrightness(window, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private static void setWindowBrightness(Window window, float value) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = value;
        window.setAttributes(lp);
    }
}
