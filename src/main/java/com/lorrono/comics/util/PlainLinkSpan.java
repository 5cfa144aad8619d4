/*
 * Abstract clickable span that keeps the paint's existing link colour but removes the underline;
 * subclasses handle clicks.
 */
package com.lorrono.comics.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class PlainLinkSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
