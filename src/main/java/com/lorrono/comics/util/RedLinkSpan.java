/*
 * Abstract clickable span that draws its text in opaque red without underline; subclasses supply
 * the click action.
 */
package com.lorrono.comics.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class RedLinkSpan extends ClickableSpan{

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFFFF0000);
		ds.setUnderlineText(false);
	}
}
