/*
 * A TextView that never reports focusable content and can let the linkClicked flag, instead of the
 * base result, decide whether a touch counts as consumed.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    boolean consumeLinkTouch = true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean hasFocusable() {
        // Always reports that nothing here can take focus, even when links would make the text
        // focusable.
        return false;
    }

    boolean linkClicked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before each event. While consumeLinkTouch is true, only this flag, not the base
        // result, says whether the event was consumed.
        linkClicked = false;
        boolean ret = super.onTouchEvent(event);

        return consumeLinkTouch ? linkClicked : ret;
    }

    public void setTextViewHTML(String html) {
        Spanned sequence = Html.fromHtml(html);
        // The parsed HTML is copied into a SpannableStringBuilder, so its spans are kept in a
        // mutable copy.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        setText(strBuilder);
    }

}
