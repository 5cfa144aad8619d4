package com.a.a.b;

/** Adapter onto Universal Image Loader 1.9.5: ImageLoader, the name two settings tasks use. */
public final class g {
    private g() {
    }

    public static g_2 a() {
        return g_2.a();
    }
}
