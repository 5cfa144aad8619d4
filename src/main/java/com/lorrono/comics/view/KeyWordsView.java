/*
 * Lays out keyword strings as clickable TextViews in rows and wraps each row to fit the screen
 * width minus a 40dp margin. setKeywords rebuilds the rows only when the array content changes.
 * Each item gets the listener stored at build time, so the listener should be set before the
 * keywords.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.comics.R;

import java.util.Arrays;

public class KeyWordsView extends LinearLayout {

    private DisplayMetrics displayMetrics;
    private LayoutInflater inflater;
    private String[] keywords;
    private View.OnClickListener clickListener;

    public KeyWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private float measureItemWidth(TextView item, String name) {
        // The width of an item is its text width plus its right padding.
        float width = item.getPaint().measureText(name);//带有边距
        width += item.getPaddingRight();
        return width;
    }

    private void layoutKeywords() {
        removeAllViews();
        if (keywords == null || keywords.length == 0) {
            return;
        }
        LinearLayout rows = new LinearLayout(getContext());
        int screenWidth = getDisplayMetrics().widthPixels;
        float margin = getTextViewMargin();
        float totalWidth = 0;
        for (int i = 0; i < keywords.length; i++) {
            TextView child = (TextView) inflater.inflate(R.layout.view_keyword_item, null, false);
            child.setText(keywords[i]);
            child.setOnClickListener(clickListener);
            float width = measureItemWidth(child, keywords[i]);
            totalWidth += width;
            // Wrapping uses a running sum: with a 1080px screen and 40dp = 120px at density 3, the
            // limit is 960, so widths 400, 400 and 300 reach 1100 on the third item, the first row
            // keeps two items, and the third starts a new row with the total reset to 300.
            if (totalWidth > screenWidth - margin) {
                addView(rows);
                rows = new LinearLayout(getContext());
                rows.addView(child);
                totalWidth = width;
                // The final row is attached only when the last index is reached, in either branch.
                if (i == keywords.length - 1) {
                    addView(rows);
                }
            } else {
                rows.addView(child);
                if (i == keywords.length - 1) {
                    addView(rows);
                }
            }
        }
    }

    private void init(Context context) {
        // In the layout editor the inflater stays null, while getDisplayMetrics still resolves the
        // metrics lazily.
        if (!this.isInEditMode()) {
            inflater = LayoutInflater.from(context);
            displayMetrics = getDisplayMetrics();
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            Context context = getContext();
            Resources resources;
            if (context == null) {
                resources = Resources.getSystem();
            } else {
                resources = context.getResources();
            }
            displayMetrics = resources.getDisplayMetrics();
        }
        return displayMetrics;
    }


    private float getTextViewMargin() {
        float dptopx = 40;
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dptopx, getDisplayMetrics());
    }


    public void setKeywords(String[] keywords) {
        // Arrays.equals compares elements and treats two nulls as equal, so passing the same
        // content again skips the rebuild.
        if (!Arrays.equals(this.keywords, keywords)) {
            this.keywords = keywords;
            layoutKeywords();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
