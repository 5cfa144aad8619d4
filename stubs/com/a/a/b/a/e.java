package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Adapter onto Universal Image Loader 1.9.5: ImageScaleType (ZHUIZHUI_COMIC: the app's comic-page scaling). */
public enum e {
    NONE(ImageScaleType.NONE),
    ZHUIZHUI_COMIC(ImageScaleType.IN_SAMPLE_POWER_OF_2);

    public final ImageScaleType real;

    e(ImageScaleType real) {
        this.real = real;
    }
}
