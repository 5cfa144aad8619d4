package com.a.a.b.f;

/** Adapter onto Universal Image Loader 1.9.5: ImageLoadingListener, the name most of the app uses. */
public interface a_2 extends a {
}
