/*
 * Keeps a TabHost and a ViewPager in step. Each added tab becomes a page whose fragment is built
 * from a stored class and arguments. Tapping a tab moves the pager, and swiping a page selects the
 * matching tab. Positions line up because addTab appends to the page list and the TabHost
 * together.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabPagerAdapter3 extends android.support.v4.app.FragmentPagerAdapter implements android.support.v4.view.ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo5> tabs = new ArrayList<TabInfo5>();


    public TabPagerAdapter3(android.support.v4.app.FragmentActivity activity, android.support.v4.app.Fragment fragment, TabHost tabHost, ViewPager pager) {
        // Pages are children of the hosting fragment's fragment manager.
        super(fragment.getChildFragmentManager());
        context = activity;
        this.tabHost = tabHost;
        viewPager = pager;
        // The constructor registers itself as tab listener, pager adapter and page listener, so it
        // must be built before any tabs are added.
        tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }



    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        TabInfo5 info = tabs.get(position);
        // A new fragment is instantiated by class name with the arguments stored for that
        // position.
        return android.support.v4.app.Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {

        tabSpec.setContent(new TabContentFactory(context));
        String tag = tabSpec.getTag();

        TabInfo5 info = new TabInfo5(tag, clss, args);
        tabs.add(info);
        tabHost.addTab(tabSpec);
        // Tells the pager that its page count has grown.
        notifyDataSetChanged();
    }



    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked during setCurrentTab so the tab widget does not take focus
        // from the swiped page; the previous setting is then restored.
        widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }
}
