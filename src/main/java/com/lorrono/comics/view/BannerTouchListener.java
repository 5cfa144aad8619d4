package com.lorrono.comics.view;

/**
 * Touch start and end on a BaseViewPager.
 */
public interface BannerTouchListener {
    void onTouchDown();

    void onTouchUp();
}
