package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b;

/** Adapter onto Universal Image Loader 1.9.5: ImageLoadingListener (the loader calls it through LoadingListenerAdapter). */
public interface a {
    void a(String imageUri, View view);

    void a(String imageUri, View view, b failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);
}
