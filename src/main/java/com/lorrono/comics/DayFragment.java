/*
 * Hosts a two-tab screen, topics and welfares, whose tabs DayTabAdapter keeps in step with a
 * DeViewPager. onCreateView builds the TabHost, the pager and the adapter in that order, then adds
 * the tabs. The current tab tag is saved under "tab" and restored after the activity is created.
 * The fragment also shows a hint until its preference flag is set, sends refresh clicks to
 * DayTopBarClickListener, and pairs page start and end analytics calls in onResume and onPause.
 */
package com.lorrono.comics;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.view.DeViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class DayFragment extends Fragment {

    TabHost tabHost;

    DeViewPager pager;

    DayTabAdapter tabAdapter;

    TextView hintView;

    /**
     * Preference value read for the hint; any value above 0 hides it.
     */
    private int hintState;

    /**
     * Overwritten in onCreate from the "tab" argument.
     */
    private int initialTab = 1;

    @TargetApi(11)
    private void hideTabDividers() {
        // setShowDividers exists only from API 11, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 11) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    private void addTab(final Class<?> clss, final String tag, final String text, final int bgRes, final Bundle args) {
        Bundle newArgs;
        // Args are copied into a new Bundle so adding the "t" tag leaves the caller's Bundle
        // unchanged; null args give an empty Bundle.
        if (args != null) {
            newArgs = new Bundle(args);
        } else {
            newArgs = new Bundle();
        }
        newArgs.putString("t", tag);
        // Each tab indicator is its own inflated view carrying the given background and label
        // text.
        View view = getActivity().getLayoutInflater().inflate(R.layout.indicator_wrapper, null, false);
        view.setBackgroundResource(bgRes);
        TextView tv = (TextView) view.findViewById(R.id.indicator);
        tv.setText(text);
        tabAdapter.addTab(tabHost.newTabSpec(tag).setIndicator(view), clss, newArgs);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.day_layout, container, false);
        
        content.findViewById(R.id.btn_refresh).setOnClickListener(new DayTopBarClickListener(this));
        
        hintView = (TextView) content.findViewById(R.id.hint_view);
        hintView.setOnClickListener(new DayHintClickListener(this));
        
        // The key defaults to 0 when unset, so the hint stays visible until DayHintClickListener
        // stores 1.
        hintState = Prefs.getIntWithDefault(getActivity(), "new_day_hint_key", 0);
        hintView.setVisibility(hintState > 0 ? View.GONE : View.VISIBLE);
        
        tabHost = (TabHost) content.findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added. The adapter must also exist before addTab,
        // because its constructor registers the tab and pager listeners and addTab goes through
        // it.
        tabHost.setup();
        pager = (DeViewPager) content.findViewById(R.id.pager);
        tabAdapter = new DayTabAdapter(getActivity(), this, tabHost, pager);
        final Bundle args = new Bundle();
        // Only the topics tab receives this "type" value of 3; the welfare tab gets no extra args.
        args.putInt("type", 3);
        
        // Order sets tab indexes: onStop() and DayTabAdapter.onTabChanged treat 0 as topics and 1 as
        // welfares.
        addTab(TopicsFragment.class, "all_topics", "槽场", R.drawable.bg_tab_day_left, args);
        addTab(WelfareTabFragment.class, "welfares", "福利社", R.drawable.bg_tab_day_right, null);
        
        hideTabDividers();
        
        return content;
    }

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, so arguments without "tab" also give 0.
        initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Restores the tab by the tag saved under "tab" in onSaveInstanceState(Bundle).
        if (savedInstanceState != null && tabHost != null) {
            // onActivityCreated runs after onCreateView, so tabHost is already built here. A
            // missing or unknown saved tag leaves the current tab as it is.
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
		
	}

	@Override
	public void onStop() {
		super.onStop();

        // Ends the timed event for whichever tab is current; DayTabAdapter begins these events on
        // each tab change.
        final int current = tabHost.getCurrentTab();
        if (current == 0) {
            EventTracker.endMainTabDayTopics(getActivity());
        } else if (current == 1) {
            EventTracker.endMainTabDayWelfare(getActivity());
        }
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tabHost != null) {
		    outState.putString("tab", tabHost.getCurrentTabTag());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	public void onResume() {
		super.onResume();
        UmengRegistrar.getRegistrationId(getActivity());
        PushAgent.getInstance(getActivity()).isEnabled();

        // Paired with onPageEnd in onPause so each visit is bracketed.
        MobclickAgent.onPageStart("Day");

	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Day");
    }
}
