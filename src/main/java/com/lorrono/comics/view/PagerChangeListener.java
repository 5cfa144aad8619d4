package com.lorrono.comics.view;

import android.support.v4.view.ViewPager;

/**
 * Page events of a pager kept in step with a TabHost; setCurrentTab moves the tab to a page.
 */
public interface PagerChangeListener extends ViewPager.OnPageChangeListener {

    default void setCurrentTab(int position) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
