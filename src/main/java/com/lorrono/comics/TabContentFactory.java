package com.lorrono.comics;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Empty tab content: the pager shows the fragment, the tab only its indicator.
 */
class TabContentFactory implements TabHost.TabContentFactory {

    private final Context context;

    TabContentFactory(Context context) {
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
