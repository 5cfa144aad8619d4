/*
 * Detects the soft keyboard from the layout's bottom edge. The largest bottom seen counts as the
 * full height; a smaller bottom means the keyboard is showing, and a return to the full height
 * means it closed. Each change of state is passed to a PageIndexListener's onIndexChanged as one
 * of the constants below.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells its listener when the soft keyboard shrinks (-3, shown) or restores (-2, hidden) the
 * layout's height; -1 is reported on the first layout.
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = -3;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_INIT = -1;

    private boolean hasInit;
    private boolean hasKeyboard;
    /**
     * The largest bottom seen so far; it only grows, so a taller layout becomes the new full
     * height.
     */
    private int maxBottom;
    private PageIndexListener listener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(PageIndexListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!hasInit) {
            hasInit = true;
            maxBottom = b;
            notifyState(KEYBOARD_STATE_INIT);
        } else {
            maxBottom = Math.max(maxBottom, b);
        }
        // Example: a first layout with bottom 1800 reports INIT; a layout at 1000 reports SHOW
        // once; a return to 1800 reports HIDE. hasKeyboard stops repeated layouts from reporting
        // the same state again.
        if (maxBottom > b && !hasKeyboard) {
            hasKeyboard = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (hasKeyboard && maxBottom == b) {
            hasKeyboard = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onIndexChanged(state);
        }
    }
}
