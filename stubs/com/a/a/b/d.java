package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Adapter onto Universal Image Loader 1.9.5: DisplayImageOptions. */
public class d {
    final DisplayImageOptions options;

    d(DisplayImageOptions options) {
        this.options = options;
    }
}
