/*
 * Links a TabHost and a DeViewPager so each one drives the other, and serves one fragment per
 * added tab through the host fragment's child fragment manager. addTab records the fragment class
 * and args in a TabInfo and adds a matching tab. A page swipe sets the tab. A tab change moves the
 * pager and switches timed tracking events between the two tabs. The constructor registers itself
 * on both views, so the TabHost must already be set up when it runs.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.view.DeViewPager;
import com.lorrono.comics.view.PagerChangeListener;

import java.util.ArrayList;

public class DayTabAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, PagerChangeListener {

    private final Context context;

    private final TabHost tabHost;

    private final DeViewPager pager;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Cleared on the first tab change, which only begins an event because none has begun yet.
     */
    private boolean firstSelection = true;

    public DayTabAdapter(final FragmentActivity activity, final Fragment fragment, final TabHost tabHost,
            final DeViewPager pager) {
        
        super(fragment.getChildFragmentManager());

        this.context = activity;
        this.tabHost = tabHost;
        this.pager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.pager.setAdapter(this);
        this.pager.setOnPageChangeListener(this);
    }

    @Override
    public Fragment getItem(final int position) {
        final TabInfo info = tabs.get(position);
        // Builds a new fragment by class name with the stored args; positions follow addTab order.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    public void addTab(final TabHost.TabSpec tabSpec, final Class<?> clss, final Bundle args) {
        // A tab's content comes from TabContentFactory, while the pager shows the fragment.
        tabSpec.setContent(new TabContentFactory(context));
        final String tag = tabSpec.getTag();

        final TabInfo info = new TabInfo(tag, clss, args);
        tabs.add(info);
        tabHost.addTab(tabSpec);
        // Lets the pager know the page count grew.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public void setCurrentTab(final int position) {
        final TabWidget widget = tabHost.getTabWidget();
        final int oldFocusability = widget.getDescendantFocusability();
        // Blocking descendant focus keeps focus from jumping into the tab widget while the tab
        // changes; the old setting is restored right after.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageSelected(final int position) {
        setCurrentTab(position);
    }

    /**
     * tabHost listener
     */
    @Override
    public void onTabChanged(final String tag) {
        EventTracker.trackDayTab(context, tag);
        
        // The index, not the tag, picks the pager page and the tracked events.
        final int pos = tabHost.getCurrentTab();
        pager.setCurrentItem(pos);
        
        // Only positions 0 and 1 are tracked. Switching from welfare to topics, for example, ends
        // the welfare event and begins the topics one; any other position does nothing.
        if (pos == 0) {
            if (firstSelection) {
                firstSelection = false;
            } else {
                EventTracker.endMainTabDayWelfare(context);
            }
            EventTracker.beginMainTabDayTopics(context);
        } else if (pos == 1) {
            if (firstSelection) {
                firstSelection = false;
            } else {
                EventTracker.endMainTabDayTopics(context);
            }
            EventTracker.beginMainTabDayWelfare(context);
        }
    }

}
