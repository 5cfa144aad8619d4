package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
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

    public void a(String uri, ImageView imageView, d options, ImageLoadingListener listener) {
        loader.displayImage(uri, imageView, options.options, listener);
    }

    public void a(String uri, ImageAware imageAware, d options, ImageLoadingListener listener) {
        loader.displayImage(uri, imageAware, options.options, listener);
    }

    public void a(ImageAware imageAware) {
        loader.cancelDisplayTask(imageAware);
    }
}
