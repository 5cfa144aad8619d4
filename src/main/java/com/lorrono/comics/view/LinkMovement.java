/*
 * Handles only ACTION_DOWN and ACTION_UP itself. It finds the ClickableSpan under the touch,
 * selects it on down and clicks it on up, and marks a TextViewFixTouchConsume so that view knows a
 * link took the touch. A touch that misses every link returns false, so it is not consumed. A
 * single shared instance is created on first use.
 */
package com.lorrono.comics.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that clicks the span under the finger and tells a TextViewFixTouchConsume so, which
 * then consumes only touches that hit a link.
 */
public class LinkMovement extends LinkMovementMethod {

    private static LinkMovement instance;

    public static LinkMovement getInstance() {
        if (instance == null) {
            instance = new LinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Converts view coordinates to layout coordinates by removing the padding and adding the
        // current scroll, so hits land correctly in padded or scrolled text.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // When no link is under the touch, any highlight is cleared and false is returned so the
        // event passes on.
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // When spans overlap, only the first one returned is used.
            links[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        if (widget instanceof TextViewFixTouchConsume) {
            ((TextViewFixTouchConsume) widget).linkClicked = true;
        }
        return true;
    }
}
