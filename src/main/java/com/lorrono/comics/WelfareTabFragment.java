/*
 * Hosts two WelfareListFragment pages, newest and hot, as tabs of a TabHost kept in step with a
 * DeViewPager through TabPagerAdapter4. onCreateView builds the adapter and adds both tabs, each
 * with its tag under "t" and its list type under "type". On a SyncMarker event it posts an
 * IntHolder with the current tab's list type, so only the matching list reloads.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.comics.event.IntHolder;
import com.lorrono.comics.event.SyncMarker;
import com.lorrono.comics.view.DeViewPager;
import com.umeng.analytics.MobclickAgent;

public class WelfareTabFragment extends BaseComicFragment {

    TabHost tabHost;

    DeViewPager viewPager;

    TabPagerAdapter4 tabAdapter;

    /**
     * Page shown when the view is created; positions follow the order tabs are added, so 0 is
     * newest and 1 is hot.
     */
    private int currentTabIndex = 0;

    @TargetApi(11)
    private void hideTabDividers() {
        // setShowDividers exists only from API 11, hence the version check; 0 is
        // SHOW_DIVIDER_NONE.
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.HONEYCOMB) {
            tabHost.getTabWidget().setShowDividers(0);
        }
    }

    private void addTab(Class<?> clss, String tag,
                        String label, int bg, int icon, Bundle args) {
        // The caller's Bundle is copied so adding "t" leaves it unchanged; a null Bundle becomes
        // an empty one.
        if (args != null) {
            args = new Bundle(args);
        } else {
            args = new Bundle();
        }
        args.putString("t", tag);
        View view = getActivity().getLayoutInflater().inflate(R.layout.widget_tab_item, null, false);
        view.setBackgroundResource(bg);
        ((TextView) view.findViewById(R.id.tabItemText)).setText(label);
        ((TextView) view.findViewById(R.id.tabItemText)).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        tabAdapter.addTab(tabHost.newTabSpec(tag).setIndicator(view), clss, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_welfare_list_container, container, false);
        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // setup() must run before tabs are added when the TabHost is found by id.
        tabHost.setup();

        viewPager = (DeViewPager) view.findViewById(R.id.fakeFragmentTabPager);

        // The adapter registers itself on both the TabHost and the pager, so it must exist before
        // addTab is called.
        tabAdapter = new TabPagerAdapter4(getActivity(),
                this, tabHost, viewPager);

        //newest list
        Bundle newArgs = new Bundle();
        // Type 1 marks the newest list, which is added first and so sits at position 0.
        newArgs.putInt("type", 1);
        addTab(WelfareListFragment.class, "new", "最新",
                R.drawable.tab_indicator, R.drawable.icon_newest_indicator, newArgs);

        //hot list
        Bundle hotArgs = new Bundle();
        hotArgs.putInt("type", 0);
        addTab(WelfareListFragment.class, "hot", "最热",
                R.drawable.tab_indicator, R.drawable.icon_hot_indicator, hotArgs);

        viewPager.setCurrentItem(currentTabIndex);

        //设置分割线
        hideTabDividers();

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getInt gives 0 when "tab" is absent. Here "tab" holds an int index, while onSaveInstanceState(Bundle)
        // stores the tab tag string under the same key.
        currentTabIndex = args != null ? args.getInt("tab") : 0;

        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment restores its tab, using the tag saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabHost is null until onCreateView runs, so nothing is saved before the view exists.
        if (tabHost != null) {
            outState.putString("tab", tabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onEvent(SyncMarker sync){
        // Tags map back to the list types used when adding the tabs: "new" to 1 and "hot" to 0.
        if ("new".equals(tabHost.getCurrentTabTag())) {
            EventBus.getDefault().post(new IntHolder(1));
        } else if ("hot".equals(tabHost.getCurrentTabTag())) {
            EventBus.getDefault().post(new IntHolder(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause().
        MobclickAgent.onPageStart("Welfares");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Welfares");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
