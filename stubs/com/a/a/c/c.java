package com.a.a.c;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.Closeable;

/** Adapter onto Universal Image Loader 1.9.5: IoUtils. */
public final class c {
    private c() {
    }

    public static void a(Closeable closeable) {
        IoUtils.closeSilently(closeable);
    }
}
