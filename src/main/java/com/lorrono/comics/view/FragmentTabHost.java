package com.lorrono.comics.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are fragments (support-v4 FragmentTabHost); release drops the tabs.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        clearAllTabs();
    }
}
