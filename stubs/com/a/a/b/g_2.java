package com.a.a.b;

import android.widget.ImageView;

import com.a.a.b.e.ImageAwareAdapter;
import com.a.a.b.f.LoadingListenerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Adapter onto Universal Image Loader 1.9.5: ImageLoader (hands on to ImageLoader.getInstance()). */
public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private final ImageLoader loader = ImageLoader.getInstance();

    public static g_2 a() {
        return INSTANCE;
    }

    public void a(h config) {
        loader.init(config.configuration);
    }

    public boolean b() {
        return loader.isInited();
    }

    public void c() {
        loader.clearMemoryCache();
    }

    public com.a.a.a.a.a d() {
        return new com.a.a.a.a.a(loader.getDiskCache());
    }

    public void e() {
        loader.clearDiskCache();
    }

    public void h() {
        loader.stop();
    }

    public void a(String uri, ImageView imageView, d options) {
        loader.displayImage(uri, imageView, options.options);
    }

    public void displayImage(String uri, ImageView imageView, d options) {
        a(uri, imageView, options);
    }

    public void a(String uri, ImageView imageView, d options, com.a.a.b.f.a listener) {
        loader.displayImage(uri, imageView, options.options, wrap(listener));
    }

    public void a(String uri, com.a.a.b.e.a imageAware, d options, com.a.a.b.f.a listener) {
        loader.displayImage(uri, new ImageAwareAdapter(imageAware), options.options, wrap(listener));
    }

    public void a(com.a.a.b.e.a imageAware) {
        loader.cancelDisplayTask(new ImageAwareAdapter(imageAware));
    }

    private static ImageLoadingListener wrap(com.a.a.b.f.a listener) {
        return listener == null ? null : new LoadingListenerAdapter(listener);
    }
}
