package com.a.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Adapter onto Universal Image Loader 1.9.5: ImageAware (the loader reaches it through ImageAwareAdapter). */
public interface a {
    int getWidth();

    int getHeight();

    com.a.a.b.a.i getScaleType();

    View getWrappedView();

    boolean d();

    int getId();

    boolean a(Drawable drawable);

    boolean b(Bitmap bitmap);
}
