/*
 * Shows a comic's detail screen as two swipeable tabs, an info page and a topics page, which
 * TabsPagerAdapter keeps in step. onCreate reads the comic id and the starting tab from the
 * arguments. onCreateView then builds the TabHost and ViewPager and adds the tabs in TAB_TAGS
 * order. The selected tab's tag is saved and restored when the fragment is recreated, and
 * IndexHolder events on the default EventBus update the count label.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.comics.event.IndexHolder;
import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

public class ComicDetailFragment2 extends BaseComicFragment {
    ViewPager viewPager;
    TabHost tabHost;
    TabsPagerAdapter tabsAdapter;
    TextView countView;
    /**
     * Index order matters: tab 0 is the info page and tab 1 the topics page, and TabsPagerAdapter
     * and onStop map positions to tracking calls by these same indexes.
     */
    static final String[] TAB_TAGS = {"info", "topics"};

    private int initialTab = 0;
    private String comicId = "";

    /**
     * setShowDividers exists only from API 11, so older devices keep the default dividers.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideTabDividers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    private void addTab(Class<?> clss, String tag, String indicator, int tagBg, int tagIconId, Bundle args) {

        // Copies the caller's bundle before adding the tag under "t", so the bundle passed in is
        // left unchanged.
        if (args != null) {
            args = new Bundle(args);
        } else {
            args = new Bundle();
        }
        args.putString("t", tag);

        View indicatorView = getActivity().getLayoutInflater().inflate(R.layout.layout_comic_common_tab, null, false);
        indicatorView.setBackgroundResource(tagBg);
        ((TextView) indicatorView.findViewById(R.id.comic_detail_tab_text)).setText(indicator);
        tabsAdapter.addTab(tabHost.newTabSpec(tag).setIndicator(indicatorView), clss, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View root = inflater.inflate(R.layout.fragment_comic_detail_v2, container, false);
        countView = (TextView) root.findViewById(R.id.comic_detail_count_text);
        tabHost = (TabHost) root.findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added to this host.
        tabHost.setup();

        viewPager = (ViewPager) root.findViewById(R.id.comic_detail_view_pager);
        tabsAdapter = new TabsPagerAdapter(getActivity(), this, tabHost, viewPager);

        View tips = root.findViewById(R.id.comic_detail_tips_indicator);
        tips.setOnClickListener(new ComicDetailClickListener(this));

        Bundle info = new Bundle();
        info.putString("id", comicId);
        addTab(ComicDetailFragment.class, TAB_TAGS[0], "漫画", R.drawable.ic_tab_1_selector, 0, info);
        Bundle topics = new Bundle();
        topics.putInt("type", 1);
        // The comic_id argument must be decimal digits; Integer.valueOf throws
        // NumberFormatException on anything else, including the empty default.
        topics.putInt("id", Integer.valueOf(comicId));
        addTab(TopicsFragment.class, TAB_TAGS[1], "吐槽", R.drawable.ic_tab_3_selector, 0, topics);

        // When initialTab differs from the current page, the pager listener in TabsPagerAdapter
        // also moves the tab host to it.
        viewPager.setCurrentItem(initialTab);

        hideTabDividers();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the tab tag saved by onSaveInstanceState, overriding the page chosen from
        // initialTab.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when "tab" is missing, so the info tab is the default.
        initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
        comicId = getArguments() != null ? getArguments().getString("comic_id") : "";
        // Paired with EventBus.getDefault().unregister(this) in onDestroy(); keep the two in step.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (tabHost != null) {
            bundle.putString("tab", tabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the tracking session begun for the visible tab in TabsPagerAdapter.onTabChanged;
        // positions follow TAB_TAGS.
        int currentTab = tabHost.getCurrentTab();
        if (currentTab == 0) {
            EventTracker.endComicDetailInfo(getActivity());
        } else if (currentTab == 1) {
            EventTracker.endComicDetailTopics(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("details");
        applyNightMode(tabHost);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("details");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * An index of -1 is skipped, and so is any event that arrives before onCreateView has set
     * countView; an index of 7 shows "7".
     */
    public void onEvent(IndexHolder indexHolder) {
        if (indexHolder.getIndex() != -1 && countView != null) {
            countView.setText(String.valueOf(indexHolder.getIndex()));
        }
    }
}
