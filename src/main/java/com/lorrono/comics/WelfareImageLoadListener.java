package com.lorrono.comics;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b;

/**
 * Shows placeholderView in a(String, View) and hides it in the Bitmap variant; the other two
 * methods leave it unchanged.
 */
class WelfareImageLoadListener implements com.a.a.b.f.a_2 {

    final WelfareImageActivity activity;

    WelfareImageLoadListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String arg0, View arg1) {
        activity.placeholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String arg0, View arg1, b arg2) {

    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        activity.placeholderView.setVisibility(View.GONE);
    }

    @Override
    public void b(String arg0, View arg1) {

    }
}
