package com.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/** Adapter onto Universal Image Loader 1.9.5: DiskCache. */
public class a {
    private final DiskCache cache;

    public a(DiskCache cache) {
        this.cache = cache;
    }

    public File a() {
        return cache.getDirectory();
    }
}
