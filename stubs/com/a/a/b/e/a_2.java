package com.a.a.b.e;

/** Adapter onto Universal Image Loader 1.9.5: ImageAware, the name most of the app uses. */
public interface a_2 extends a {
}
