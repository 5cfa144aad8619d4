package com.a.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Adapter onto Universal Image Loader 1.9.5: RoundedBitmapDisplayer.RoundedDrawable. */
public class c extends RoundedBitmapDisplayer.RoundedDrawable {
    public c(Bitmap bitmap, int cornerRadius, int margin) {
        super(bitmap, cornerRadius, margin);
    }
}
