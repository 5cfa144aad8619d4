/*
 * Shows one theme page: a pull-to-refresh list of HTML items with a header title, a footer spacer
 * and an optional link button to a detail page. onCreate() builds the item list, adapter and sizes
 * and reads mudId from the hosting MudActivity's getUrl(). onCreateView() binds views, and
 * onActivityCreated() adds the header, attaches the adapter and sends the first request.
 * loadData() starts the request, whose listeners fill htmlItems, set titles and the link, and
 * clear noMore.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.model.ThemeHtmlItem;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MudListFragment extends ThemeListFragment {
	TextView titleView3, linkButton;
	PullToRefreshListView listView;
	HtmlItemAdapter adapter;
	List<ThemeHtmlItem> htmlItems;
	/**
	 * Written by the adapter for each image row it binds, so it holds only the most recent row's
	 * size.
	 */
	LinearLayout.LayoutParams imageParams;
	private AbsListView.LayoutParams footerParams;
	private String mudId;
	/**
	 * Pixels subtracted from the screen width to get the widest an image row may be.
	 */
	int margin = 0;

	/**
	 * Bottom spacer row, full width and 60dp high. It reads footerParams, which only onCreate() assigns,
	 * so that must run first.
	 */
	private View createFooterView() {
		TextView footer = new TextView(this.getActivity());
		footer.setLayoutParams(this.footerParams);
		int color = getResources().getColor(R.color.night_mode_bg);
		footer.setBackgroundColor(color);
		return footer;
	}

	private View createHeaderView() {
		// Inflated without a parent; the list supplies its layout params when it is added as a
		// header.
		View header = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.fragment_mud_header, null, false);
		// Replaces the title view found in onCreateView(), so the response listener writes the
		// theme title into this header.
		this.titleView3 = ((TextView) header
				.findViewById(R.id.tv_comic_mud_title));
		return header;
	}

	/**
	 * noMore stays true while the request is in flight. Both listeners and onDestroyView() set it back to
	 * false.
	 */
	void loadData(boolean loadMore) {
		showLoadingMessageRes(R.string.loading_data);
		noMore = true;
		// Both listeners receive loadMore; the error listener uses it to step page back.
		ApiRequests.fetchThemeMudMain(this.getActivity(), this.mudId,
				new ThemeResponseListener(this, loadMore), new
				ThemeErrorListener2(this, loadMore));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		// isCompact comes from the base class and is passed as attachToRoot; when true, inflate
		// returns container itself and the lookups below search it.
		View root = inflater.inflate(R.layout.fragment_mud,container, isCompact);
		applyNightMode(root);
		this.titleView3 = ((TextView) root
				.findViewById(R.id.tv_comic_mud_title));
		this.linkButton = ((TextView)
				root.findViewById(R.id.link_to_theme_detail));
		this.linkButton.setOnClickListener(this);
		this.linkButton.setVisibility(View.GONE);
		// Header and footer views are both added before setAdapter() in onActivityCreated(), which
		// older ListView versions require.
		this.listView = ((PullToRefreshListView) root
				.findViewById(R.id.comic_mud_html_items_lv));
		this.listView.setShowIndicator(false);
		((ListView) this.listView.getRefreshableView())
				.addFooterView(createFooterView());
		this.listView.setOnScrollListener(this);
		this.listView.setOnRefreshListener(new MudRefreshListener(this));
		bindLoadingViews(root);
		// A base-class field; clicking it scrolls the list to the top, and the response listener
		// writes the theme name into it.
		this.emptyText = (TextView) root.findViewById(R.id.tv_empty_view);
		this.emptyText.setOnClickListener(this);

		root.findViewById(R.id.btn_back_home).setOnClickListener(this);
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared with the adapter by reference, so the listeners' edits to it reach the list.
		htmlItems = new ArrayList();
		adapter = new HtmlItemAdapter(this, this.getActivity(),this.htmlItems);
		// At density 2.0, 60dp gives a 120px footer and 20dp gives a 40px image margin.
		int verticalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F,
				this.displayMetrics);
		// The footer spans the list.
		this.footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, verticalHeight);
		this.margin = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F,
				this.displayMetrics));
		// With no activity attached, mudId stays null; otherwise the host is assumed to be a
		// MudActivity.
		FragmentActivity activity = getActivity();
		if (null != activity)
			this.mudId = ((MudActivity) activity).getUrl();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with endMud() in onStop().
		EventTracker.beginMud(this.getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ListView) this.listView.getRefreshableView())
				.addHeaderView(createHeaderView());
		// Set after the header is added, so the header takes position 0; loadData(false) then
		// replaces rather than appends.
		this.listView.setAdapter(this.adapter);
		loadData(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventTracker.endMud(this.getActivity());
	}

	@Override
	public void onDestroyView() {
		// Cleared so a later loadData starts from an idle state. Pending requests are cancelled
		// before super.onDestroyView() runs.
		this.noMore = false;
		ApiRequests.cancelRequests(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back button closes the hosting MudActivity.
		case R.id.btn_back_home:
			((MudActivity) getActivity()).closeActivity();
			break;
		case R.id.link_to_theme_detail:
			// The tag holds the URL that ThemeResponseListener stores when the theme's extra info
			// has one.
			String themeUrl = (String) view.getTag();
			EventTracker.trackMudUrl(this.getActivity(), themeUrl);
			DeepLinks.startUrlActivity(this.getActivity(), themeUrl);
			break;
		case R.id.tv_empty_view:
			if (listView != null)
				((ListView) listView.getRefreshableView())
						.smoothScrollToPosition(0);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the list the adapter shares, so no stale items remain for it.
		if (this.htmlItems != null)
			this.htmlItems.clear();
	}
}
