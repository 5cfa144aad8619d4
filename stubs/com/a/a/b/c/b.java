package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Adapter onto Universal Image Loader 1.9.5: RoundedBitmapDisplayer. */
public class b extends RoundedBitmapDisplayer {
    public b(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
