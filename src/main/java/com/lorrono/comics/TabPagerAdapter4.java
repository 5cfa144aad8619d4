package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.view.DeViewPager;
import com.lorrono.comics.view.PagerChangeListener;

import java.util.ArrayList;

/**
 * This is a helper class that implements the management of tabs and all
 * details of connecting a TabHost with a DeViewPager.
 */
public class TabPagerAdapter4 extends android.support.v4.app.FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, PagerChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final DeViewPager viewPager;
    private final ArrayList<TabInfo6> tabInfos;

    /**
     * Create a new TabPagerAdapter4 associated with the given activity.
     *
     * @param activity the activity which uses this adapter.
     * @param fragment the fragment which issued this adapter.
     * @param tabHost  the tabhost which contains the tabs.
     * @param viewPager  the viewpager which contains the contents.
     */
    public TabPagerAdapter4(android.support.v4.app.FragmentActivity activity, android.support.v4.app.Fragment fragment,
                            TabHost tabHost, DeViewPager viewPager) {
        super(fragment.getChildFragmentManager());
        tabInfos = new ArrayList<TabInfo6>();
        context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;

        // Listening to both the tabs and the pager lets each one follow the other.
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        TabInfo6 info = tabInfos.get(position);
        return android.support.v4.app.Fragment.instantiate(context, info.clazz.getName(), info.args);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * tabInfos and tabHost grow in the same order, so pager positions equal tab indices.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
        tabSpec.setContent(new TabContentFactory(context));
        String tag = tabSpec.getTag();

        TabInfo6 info = new TabInfo6(tag, clazz, args);
        tabInfos.add(info);
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onPageSelected(int position) {
        EventTracker.trackDayWelfaresTab(context, position);
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Blocking descendant focus stops setCurrentTab from moving focus onto the tab widget; the
        // old setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged, which sets the pager to the item it already shows.
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

}
