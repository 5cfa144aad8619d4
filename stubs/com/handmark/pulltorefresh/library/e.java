package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrono.comics.view.HeaderGridView;

/** Small replacement of Android-PullToRefresh's grid container, bound to the app's HeaderGridView, written for this app. */
public abstract class e extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public e(Context context) {
        super(context, null, k.PULL_FROM_START);
    }

    public e(Context context, AttributeSet attrs) {
        super(context, attrs, k.PULL_FROM_START);
    }

    public e(Context context, k mode) {
        super(context, null, mode);
    }

    public e(Context context, k mode, j style) {
        super(context, null, mode);
    }
}
