/*
 * Keeps a TabHost and a ViewPager on the same position and supplies the pager's fragments. addTab
 * records one TabInfo2 per tab, so tab indexes and page positions line up in insertion order. A
 * page swipe moves the tab host, and a tab change moves the pager. Each tab change also ends the
 * previous tab's tracking session and begins the new one.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lorrono.comics.util.EventTracker;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo2> tabInfos = new ArrayList<TabInfo2>();

    public TabsPagerAdapter(FragmentActivity activity, Fragment fragment, TabHost tabHost, ViewPager pager) {
        // Uses the child fragment manager, so the page fragments belong to the hosting fragment
        // rather than the activity.
        super(fragment.getChildFragmentManager());
        context = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes tabInfos, so it must be below getCount().
        TabInfo2 info = tabInfos.get(position);
        // Fragment.instantiate needs a public no-argument constructor on the class.
        // FragmentPagerAdapter calls getItem only when no fragment for that position exists yet.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
        // Every TabSpec needs content. The visible pages come from getItem(int), not from the tab host.
        tabSpec.setContent(new TabContentFactory(context));
        String tag = tabSpec.getTag();

        TabInfo2 info = new TabInfo2(tag, clazz, args);
        tabInfos.add(info);

        tabHost.addTab(tabSpec);
        // Tells the pager the page count has grown, so the new tab's page can be shown.
        notifyDataSetChanged();
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
        // Only positions 0 and 1 are tracked. On the first change no session is open yet, so only
        // the begin call runs.
        if (position == 0) {
            if (firstSelection) {
                firstSelection = false;
            } else {
                EventTracker.endComicDetailTopics(context);
            }
            EventTracker.beginComicDetailInfo(context);
        } else if (position == 1) {
            if (firstSelection){
                firstSelection = false;
            } else {
                EventTracker.endComicDetailInfo(context);
            }
            EventTracker.beginComicDetailTopics(context);

        }
    }

    /**
     * Shared by both branches of onTabChanged; it stays true until the first tab change.
     */
    private boolean firstSelection = true;
    @Override
    public void onPageSelected(int position) {

        // Unfortunately when TabHost changes the current tab, it kindly
        // also takes care of putting focus on it when not in touch mode.
        // The jerk.
        // This hack tries to prevent this from pulling focus out of our
        // ViewPager.
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Focus blocking is undone right after the tab switch, so the tab widget's children become
        // focusable again.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        // TAB_TAGS has two entries, so a position of 2 or more throws here.
        EventTracker.trackDetailTab(context, ComicDetailFragment2.TAB_TAGS[position]);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

}
