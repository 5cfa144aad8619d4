/*
 * Forwards each touch on the list to hideKeyboardOnTouch. Returning false leaves the event to the
 * list's normal scrolling and clicks.
 */
package com.lorrono.comics;

import android.view.MotionEvent;
import android.view.View;

class InfoTouchListener implements View.OnTouchListener {

    final InfoFragment fragment;

    InfoTouchListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏键盘
        fragment.hideKeyboardOnTouch(event);
        return false;
    }
}
