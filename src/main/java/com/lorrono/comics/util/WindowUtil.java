package com.lorrono.comics.util;

import android.view.View;
import android.view.Window;

/**
 * Hides the navigation bar of a window until the user swipes it back.
 */
public class WindowUtil {

    public static void hideNavigationBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
