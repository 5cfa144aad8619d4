package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/** Adapter onto Universal Image Loader 1.9.5: ViewScaleType. */
public enum i {
    FIT_INSIDE(ViewScaleType.FIT_INSIDE);

    public final ViewScaleType real;

    i(ViewScaleType real) {
        this.real = real;
    }
}
