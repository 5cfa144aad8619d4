package com.lorrono.comics.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager the app's pagers extend, with the obfuscated names its callers use:
 * a(int, boolean) and scrollToItem are setCurrentItem, a(View, boolean, int, int, int) is canScroll.
 */
public class DeViewPager extends ViewPager {

    public DeViewPager(Context context) {
        super(context);
    }

    public DeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    public void scrollToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    protected boolean a(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return a(v, checkV, dx, x, y);
    }
}
