package com.lorrono.comics.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * User name link in blue without an underline; subclasses supply onClick.
 */
public abstract class UserLinkSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF0090FF);
        ds.setUnderlineText(false);
    }
}
