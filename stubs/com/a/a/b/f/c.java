package com.a.a.b.f;

import android.widget.AbsListView;

import com.a.a.b.g_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/** Adapter onto Universal Image Loader 1.9.5: PauseOnScrollListener; g_2 hands on to ImageLoader.getInstance(). */
public class c extends PauseOnScrollListener {
    public c(g_2 loader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
    }

    public c(g_2 loader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener listener) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, listener);
    }
}
