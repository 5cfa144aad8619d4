package com.lorrono.comics.view;

import android.support.v4.view.ViewPager;

/**
 * Page events of a ViewPager.
 */
public interface PageScrollListener extends ViewPager.OnPageChangeListener {
}
