package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Adapter onto Universal Image Loader 1.9.5: ImageLoaderConfiguration. */
public class h {
    final ImageLoaderConfiguration configuration;

    h(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
