package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Adapter onto Universal Image Loader 1.9.5: DisplayImageOptions, the name most of the app uses. */
public class d_2 extends d {
    d_2(DisplayImageOptions options) {
        super(options);
    }
}
