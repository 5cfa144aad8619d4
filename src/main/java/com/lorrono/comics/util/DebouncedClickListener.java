package com.lorrono.comics.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Link text drawn in the accent orange without an underline; subclasses supply onClick.
 */
public abstract class DebouncedClickListener extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFFFF8400);
        ds.setUnderlineText(false);
    }
}
