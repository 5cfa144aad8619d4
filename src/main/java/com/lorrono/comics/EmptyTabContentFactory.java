package com.lorrono.comics;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; TabPagerAdapter2's pager shows the pages.
 */
class EmptyTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    EmptyTabContentFactory(Context context) {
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
