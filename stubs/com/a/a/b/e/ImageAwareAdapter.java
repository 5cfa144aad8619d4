package com.a.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Adapter onto Universal Image Loader 1.9.5: the real ImageAware, handing on to the app's a. */
public class ImageAwareAdapter implements ImageAware {
    private final a target;

    public ImageAwareAdapter(a target) {
        this.target = target;
    }

    @Override
    public int getWidth() {
        return target.getWidth();
    }

    @Override
    public int getHeight() {
        return target.getHeight();
    }

    @Override
    public ViewScaleType getScaleType() {
        return target.getScaleType().real;
    }

    @Override
    public View getWrappedView() {
        return target.getWrappedView();
    }

    @Override
    public boolean isCollected() {
        return target.d();
    }

    @Override
    public int getId() {
        return target.getId();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        return target.a(drawable);
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return target.b(bitmap);
    }
}
