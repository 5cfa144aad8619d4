/*
 * Links Universal Image Loader events for the welfare image to WelfareImageActivity's
 * placeholderView.
 */
package com.lorrono.comics;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows placeholderView in onLoadingStarted and hides it in onLoadingComplete; the other two
 * methods leave it unchanged.
 */
class WelfareImageLoadListener implements ImageLoadingListener {

    final WelfareImageActivity activity;

    WelfareImageLoadListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        activity.placeholderView.setVisibility(View.VISIBLE);
    }

    /**
     * The placeholder made visible in onLoadingStarted stays on screen after a failed load.
     */
    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        activity.placeholderView.setVisibility(View.GONE);
    }

    /**
     * Likewise, a cancelled load leaves the placeholder visible.
     */
    @Override
    public void onLoadingCancelled(String arg0, View arg1) {

    }
}
