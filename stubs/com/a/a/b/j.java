package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Adapter onto Universal Image Loader 1.9.5: ImageLoaderConfiguration.Builder. */
public class j {
    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public j a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public j a(FileNameGenerator generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    public j a(com.a.a.b.a.h type) {
        builder.tasksProcessingOrder(type.real);
        return this;
    }

    public h b() {
        return new h(builder.build());
    }
}
