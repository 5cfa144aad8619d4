/*
 * Reader callbacks: show a string resource, toggle double pages, forward touches.
 */
package com.lorrono.comics.view;

import android.view.MotionEvent;
import android.view.View;

public interface ReadControl {

	void showMessage(int res);

	void toggleDouble(View view);

	void onTouch(MotionEvent e);

}
