package com.lorrono.comics;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; the pages themselves are shown by the ViewPager.
 */
class DummyTabFactory implements TabHost.TabContentFactory {
    private final Context context;

    DummyTabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
