package com.lorrono.comics;

import android.widget.TabHost;

/**
 * Base of tab screens whose indicators carry their own backgrounds.
 */
public class BaseFragment extends android.support.v4.app.Fragment {

    protected void initTabHost(TabHost tabHost) {
        tabHost.getTabWidget().setStripEnabled(false);
    }
}
