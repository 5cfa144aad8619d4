/*
 * A plain ViewPager subclass that adds only the two standard view constructors; BaseViewPager
 * builds on it.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager the app's pagers extend.
 */
public class DeViewPager extends ViewPager {

    public DeViewPager(Context context) {
        super(context);
    }

    public DeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
