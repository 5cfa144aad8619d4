package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Adapter onto Universal Image Loader 1.9.5: the real ImageLoadingListener, handing on to the app's a. */
public class LoadingListenerAdapter implements ImageLoadingListener {
    private final a listener;

    public LoadingListenerAdapter(a listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        listener.a(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        listener.a(imageUri, view, new b(failReason));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        listener.a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        listener.b(imageUri, view);
    }
}
