/*
 * Builds a two-tab screen whose TabHost and ViewPager stay in step through TabPagerAdapter2.
 * onCreate reads the starting tab index from the arguments. onCreateView sets up the TabHost,
 * creates the adapter, adds a CommentFragment tab and a TopicsFragment tab, and moves the pager to
 * that index. The current tab tag is saved in onSaveInstanceState and set again in
 * onActivityCreated. The header back button calls MyMessageActivity.goBack when the fragment is
 * hosted there, and onResume and onPause report page start and end to Umeng analytics.
 */
package com.lorrono.comics;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class MessageTabFragment extends BaseFragment implements OnClickListener {

	TabHost tabHost;
	ViewPager viewPager;
	TabPagerAdapter2 tabAdapter;
	/**
	 * This default is replaced in onCreate(Bundle) by the "tab" int from getArguments(), or by 0 when getArguments() returns
	 * null.
	 */
	private int initialTab = 1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void hideTabDividers() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
		}
	}

	/**
	 * Copies the caller's bundle (or starts an empty one) so the "t" tag entry never lands in the
	 * caller's object. It inflates an indicator view with the given background and label, then
	 * gives the spec to the adapter, which adds it to the TabHost and the pager.
	 */
	private void addTab(Class<?> clss, String tag, String indicator, int icon, Bundle args) {
		Bundle _args = null;
		if (args != null) {
			_args = new Bundle(args);
		} else {
			_args = new Bundle();
		}
		_args.putString("t", tag);
		final TabSpec tab = tabHost.newTabSpec(tag);
		View indicatorView = getActivity().getLayoutInflater().inflate(R.layout.panel_header_tap_item, null, false);
		indicatorView.setBackgroundResource(icon);
		TextView indicatorText = (TextView) indicatorView.findViewById(R.id.panel_header_tab);
		indicatorText.setText(indicator);
		tab.setIndicator(indicatorView);
		tabAdapter.addTab(tab, clss, _args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_tab_root, container, false);
		view.findViewById(R.id.header_back).setOnClickListener(this);

		tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// setup() has to run before any tab is added, because this TabHost comes from a layout
		// rather than from a TabActivity.
		tabHost.setup();
		initTabHost(tabHost);
		viewPager = (ViewPager) view.findViewById(R.id.pager);

		// The adapter must exist before addTab runs, since addTab goes through tabAdapter; its
		// constructor makes it the pager's adapter and the listener on both widgets.
		tabAdapter = new TabPagerAdapter2(getActivity(), this, tabHost, viewPager);
		addTab(CommentFragment.class, "reply", "\u56de\u590d",
				R.drawable.tab_bg_selector_left, null);
		// The topics tab gets type 0 and id -1 in its arguments, and addTab adds the "t" tag.
		Bundle post_bundle = new Bundle();
		post_bundle.putInt("type", 0);
		post_bundle.putInt("id", -1);
		addTab(TopicsFragment.class, "topics", "\u5410\u69fd",
				R.drawable.tab_bg_selector_right, post_bundle);
		// Runs after both tabs exist, so index 0 selects reply and 1 selects topics; ViewPager
		// clamps larger values to the last page.
		viewPager.setCurrentItem(initialTab);
		hideTabDividers();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, so arguments without "tab" also start on the
		// reply tab.
		initialTab = getArguments() != null ? getArguments().getInt("tab") : 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			String tabTag = savedInstanceState.getString("tab");
			// Restores the tab by the tag saved in onSaveInstanceState(Bundle), not by its index.
			tabHost.setCurrentTabByTag(tabTag);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back: {
			// When the host is another activity, the back click does nothing.
			if (getActivity() instanceof MyMessageActivity) {
				((MyMessageActivity) getActivity()).goBack();
			}
		}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("Day");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Day");
	}

}
