/*
 * Keeps a TabHost and a ViewPager on the same position and supplies one child fragment per tab.
 * addTab() appends a TabInfo3 and a TabHost tab together, so list index and tab index match. A
 * page swipe moves the TabHost and tells the TabSwitchCallback. A tab change moves the pager and
 * sends analytics events, with lastTab holding the previous position.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lorrono.comics.util.EventTracker;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList<TabInfo3> tabs = new ArrayList<TabInfo3>();
	private final TabSwitchCallback listener;

	/**
	 * Makes the first onTabChanged() call only begin tracking for the new tab, sending no event
	 * for a previous one.
	 */
	private boolean ignoreFirstChange = true;
	/**
	 * Stays -1 until the first tab change is recorded.
	 */
	private int lastTab = -1;

	public TabPagerAdapter(FragmentActivity activity, android.support.v4.app.Fragment fragment,
			TabHost tabHost, ViewPager pager, TabSwitchCallback listener) {
		// Uses the child fragment manager, so the pages belong to the hosting fragment.
		super(fragment.getChildFragmentManager());
		context = activity;
		this.tabHost = tabHost;
		viewPager = pager;
		// Registered on both widgets so each one mirrors the other; a repeated move to the same
		// position changes nothing.
		this.tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
		this.listener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		// Position indexes tabs directly; the stored args, including the "t" tag, become the
		// fragment's arguments.
		TabInfo3 info = tabs.get(position);
		return Fragment.instantiate(context,
				info.fragmentClass.getName(), info.args);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void addTab(TabHost.TabSpec spec, Class<?> clss, Bundle args) {
		// TabHost needs content for each tab; the visible pages come from getItem() through the
		// ViewPager.
		spec.setContent(new TabContentFactory(context));
		String tag = spec.getTag();
		TabInfo3 info = new TabInfo3(tag, clss, args);
		tabs.add(info);
		tabHost.addTab(spec);
		// Lets the pager pick up the new count.
		notifyDataSetChanged();
	}

	@Override
	public void onPageSelected(int position) {
		// When TabHost changes the current tab it also puts focus on it
		// when not in touch mode; blocking descendant focus keeps focus
		// from being pulled out of the ViewPager.
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);

		// Told only after the TabHost has moved to the same position.
		listener.selectTab(position);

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
		// The position is read from TabHost rather than derived from tabId.
		int position = tabHost.getCurrentTab();
		viewPager.setCurrentItem(position);
		// Apart from the first call, each case sends an event chosen by lastTab and then begins
		// tracking for the new position.
		switch (position) {
		case 0:
			if (ignoreFirstChange) {
				ignoreFirstChange = false;
			} else if (lastTab != -1) {
				if (lastTab == 1) {
					EventTracker.endDownloadItem(context);
				} else if (lastTab == 2) {
					EventTracker.endMyComicFavorite(context);
				}
			}
			EventTracker.beginMyComicRecent(context);
			break;
		case 1:
			if (ignoreFirstChange) {
				ignoreFirstChange = false;
			} else if (lastTab != -1) {
				if (lastTab == 0) {
					EventTracker.endMyComicRecent(context);
				} else if (lastTab == 2) {
					EventTracker.endMyComicFavorite(context);
				}
			}
			EventTracker.beginMyComicDownload(context);
			break;
		case 2:
			if (ignoreFirstChange) {
				ignoreFirstChange = false;
			} else if (lastTab != -1) {
				if (lastTab == 0) {
					EventTracker.beginMyComicRecent(context);
				} else if (lastTab == 1) {
					EventTracker.endDownloadItem(context);
				}
			}
			EventTracker.beginMyComicFavorite(context);
			break;
		default:
			break;
		}

		// Updated last, so every case above still sees the previous position.
		lastTab = position;
	}
}
