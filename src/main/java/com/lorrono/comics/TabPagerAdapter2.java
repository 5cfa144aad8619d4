/*
 * Keeps a TabHost and a ViewPager on the same index; the constructor registers this object as the
 * pager's adapter and page listener and as the TabHost's tab listener. addTab appends to tabs and
 * to the TabHost in one step, so tab index and page position match by insertion order. getItem
 * instantiates each page from the stored class and arguments under the fragment's child fragment
 * manager.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabPagerAdapter2 extends android.support.v4.app.FragmentPagerAdapter implements android.support.v4.view.ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo4> tabs = new ArrayList<>();

    public TabPagerAdapter2(android.support.v4.app.FragmentActivity activity, android.support.v4.app.Fragment fragment, TabHost tabHost, ViewPager pager) {
        super(fragment.getChildFragmentManager());
        context = activity;
        this.tabHost = tabHost;
        viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        TabInfo4 info = tabs.get(position);
        return android.support.v4.app.Fragment.instantiate(context, info.clazz.getName(), info.args);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    public void addTab(TabHost.TabSpec spec, Class<?> clss, Bundle args) {
        // TabHost.addTab rejects a spec without content, so a content factory is set even though
        // the pager shows the pages.
        spec.setContent(new TabContentFactory(context));
        String tag = spec.getTag();
        TabInfo4 info = new TabInfo4(tag, clss, args);
        tabs.add(info);
        tabHost.addTab(spec);
        // Notifying after the list grows keeps the pager's count equal to the number of tabs.
        notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int i) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Blocks focus to the tab widget's children while the tab switches, then restores the
        // previous setting.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(i);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // When the change came from onPageSelected, the pager is already at this index.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }
}
