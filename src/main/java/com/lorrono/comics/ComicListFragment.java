/*
 * Shows a paged list of comics for a theme or for an author, in a layout chosen by the host
 * activity. onCreate reads the mode from the activity, works out item sizes, and builds every
 * adapter over one shared comics list. onCreateView inflates only the view that viewType selects
 * and links its SwipeRefreshLayout to it through the view's tag. Requests go through ApiRequests,
 * with listener objects that hold this fragment and write back into its comics, page, noMore,
 * loading, adapter and view fields. Page 1 loads when the activity is created and on
 * pull-to-refresh; later pages load through loadMore.
 */
package com.lorrono.comics;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.comics.model.ThemeComic;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.view.HeaderGridView;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class ComicListFragment extends ThemeListFragment implements View.OnClickListener {

	/**
	 * One-letter layout code: "g" is the header grid, "l" or "r" the list view, "p" the staggered
	 * grid; any other value builds no content view.
	 */
	String viewType;
	/**
	 * Header style: "a" or "s" adds a header and "ca" marks author mode; the value is compared in
	 * lowercase.
	 */
	String listStyle;
	TextView titleView2;
	private String themeKey;
	private String authorId;
	private int columnWidth;
	private int columnHeight;
	private int wideColumnWidth;
	private int gapSmall;
	int gapLarge;
	int gapMedium;
	int gapTiny;
	private RelativeLayout.LayoutParams headerParams;
	RelativeLayout.LayoutParams coverParams;
	RelativeLayout.LayoutParams largeItemParams;
	RelativeLayout.LayoutParams featuredParams;
	LinearLayout.LayoutParams leftItemParams;
	LinearLayout.LayoutParams centerItemParams;
	LinearLayout.LayoutParams rightItemParams;
	ComicListAdapter listAdapter;
	RankListAdapter rowAdapter;
	ComicCardAdapter gridAdapter;
	StaggeredComicAdapter staggeredAdapter;
	ComicGridAdapter authorAdapter;
	/**
	 * Only the view that matches viewType is created; the other two stay null.
	 */
	HeaderGridView gridView;
	ListView listView;
	StaggeredGridView staggeredView;
	/**
	 * A single list given to all five adapters and changed by the response listeners; onDestroy
	 * clears it.
	 */
	List<ThemeComic> comics;
	/**
	 * Set only when a header view is added; ThemeListener needs it to be non-null before it
	 * applies a response.
	 */
	ComicHolder headerHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The plain list is the default when the host is neither activity type.
		viewType = "l";
		listStyle = "";
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null) {
			if (activity instanceof CommonActivity) {
				themeKey = ((CommonActivity) activity).getComicId();
				listStyle = ((CommonActivity) activity).getMode();
				viewType = ((CommonActivity) activity).getType();
			} else if (activity instanceof AuthorActivity) {
				authorId = ((AuthorActivity) activity).getTag();
				viewType = "g";
				listStyle = "ca";
			}
		}
		gapSmall = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, displayMetrics);
		gapLarge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, displayMetrics);
		gapMedium = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
		gapTiny = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2, displayMetrics);
		// Example on a 1080px-wide screen at density 3: (1080 - 186) / 3 = 298 wide and 298 * 4 /
		// 3 = 397 tall for large items. Featured items are 1080 / 4.5 = 240 wide by 320 tall.
		columnWidth = (int) ((displayMetrics.widthPixels - TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, displayMetrics)) / 3f);
		columnHeight = columnWidth * 4 / 3;
		wideColumnWidth = (int) (displayMetrics.widthPixels / 4.5);
		largeItemParams = new RelativeLayout.LayoutParams(columnWidth,
				columnHeight);
		featuredParams = new RelativeLayout.LayoutParams(wideColumnWidth,
				wideColumnWidth * 4 / 3);
		// On the same screen a 61dp gutter gives (1080 - 183) / 3 = 299 by 398, which
		// ThemeListener uses for the style "a" cover.
		columnWidth = (int) ((displayMetrics.widthPixels - TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, displayMetrics)) / 3f);
		columnHeight = columnWidth * 4 / 3;
		coverParams = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
		// The header cover is a quarter of the screen width wide and a third of it tall, e.g. 270
		// by 360.
		headerParams = new RelativeLayout.LayoutParams(
				displayMetrics.widthPixels / 4, displayMetrics.widthPixels / 3);
		// A 40dp gutter gives (1080 - 120) / 3 = 320 by 426; the left and right cells also get a
		// 4dp outer margin.
		columnWidth = (int) ((displayMetrics.widthPixels - TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics)) / 3f);
		columnHeight = columnWidth * 4 / 3;
		leftItemParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
		leftItemParams.leftMargin = gapSmall;
		centerItemParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
		rightItemParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
		rightItemParams.rightMargin = gapSmall;
		// The list is created before the adapters so that all of them receive this same instance.
		comics = new ArrayList<ThemeComic>();
		listAdapter = new ComicListAdapter(this, getActivity(), comics);
		rowAdapter = new RankListAdapter(this, getActivity(), comics);
		gridAdapter = new ComicCardAdapter(this, getActivity(), comics);
		staggeredAdapter = new StaggeredComicAdapter(this, getActivity(), comics);
		authorAdapter = new ComicGridAdapter(this, getActivity(), comics);
	}

	/**
	 * Resets to page 1 and replaces the list instead of appending; the three theme refresh
	 * listeners also call it.
	 */
	final void refreshComics() {
		page = 1;
		loadComics(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clears whatever the container already holds before this layout is inflated.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		View root = inflater.inflate(R.layout.activity_all_detail, container, false);
		applyNightMode(root);
		bindTitleBar(root);
		bindLoadingViews(root);
		// Only one stub is inflated; an unknown viewType leaves the layout with no content view.
		if ("g".equals(viewType)) {
			setupHeaderGrid(root);
		} else if ("l".equals(viewType) || "r".equals(viewType)) {
			setupListView(root, viewType);
		} else if ("p".equals(viewType)) {
			setupStaggeredGrid(root);
		}
		return root;
	}

	private void bindTitleBar(View root) {
		titleView2 = (TextView) root.findViewById(R.id.comic_name);
		titleView2.setOnClickListener(this);
		root.findViewById(R.id.back_btn).setOnClickListener(this);
	}

	private void setupHeaderGrid(View root) {
		ViewStub stub = (ViewStub) root.findViewById(R.id.comic_grid_stub);
		stub.inflate();
		gridView = (HeaderGridView) root.findViewById(R.id.auto_grid);
		gridView.setVisibility(View.VISIBLE);
		gridView.setType(0);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(themeComicClickListener);
		// Style "a" gets the header with a sized cover and style "s" the simple header.
		if ("a".equals(listStyle.toLowerCase())) {
			gridView.addHeaderView(createHeaderView(), null, false);
		} else if ("s".equals(listStyle.toLowerCase())) {
			gridView.addHeaderView(buildSimpleHeader(), null, false);
		}

		// Author mode shows the author id as the title and refreshes through refreshAuthor;
		// otherwise a refresh reloads the theme.
		if ("ca".equals(listStyle.toLowerCase())) {
			titleView2.setText(authorId);
			gridView.setAdapter(authorAdapter);
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root
					.findViewById(R.id.swipe_refresh);
			swipeRefreshLayout.setOnRefreshListener(new RefreshAuthorListener(this));
			// The tag must be the SwipeRefreshLayout, because the response and error listeners
			// cast getTag() to stop the spinner.
			gridView.setTag(swipeRefreshLayout);
		} else {
			gridView.setAdapter(gridAdapter);
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root
					.findViewById(R.id.swipe_refresh);
			swipeRefreshLayout.setOnRefreshListener(new RefreshHeaderListener(this));
			gridView.setTag(swipeRefreshLayout);
		}
	}

	private void setupListView(View root, String viewType) {
		ViewStub stub = (ViewStub) root.findViewById(R.id.comic_list_stub);
		stub.inflate();
		listView = (ListView) root.findViewById(R.id.list);
		listView.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(themeComicClickListener);
		if ("a".equals(listStyle.toLowerCase())) {
			listView.addHeaderView(createHeaderView(), null, false);
		} else if ("s".equals(listStyle.toLowerCase())) {
			listView.addHeaderView(buildSimpleHeader(), null, false);
		}

		// List and rank modes share the list view and differ only in their adapter.
		if ("l".equals(viewType)) {
			listView.setAdapter(listAdapter);
		} else if ("r".equals(viewType)) {
			listView.setAdapter(rowAdapter);
		}
		
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root
				.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new RefreshListListener(this));
		listView.setTag(swipeRefreshLayout);
	}

	private void setupStaggeredGrid(View root) {
		ViewStub stub = (ViewStub) root.findViewById(R.id.comic_staggered_stub);
		stub.inflate();
		staggeredView = (StaggeredGridView) root.findViewById(R.id.staggered_grid);
		staggeredView.setVisibility(View.VISIBLE);
		staggeredView.setSelector(new ColorDrawable(0));
		staggeredView.setOnScrollListener(this);
		staggeredView.setOnItemClickListener(themeComicClickListener);
		staggeredView.setAdapter(staggeredAdapter);
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root
				.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new RefreshGridListener(this));
		staggeredView.setTag(swipeRefreshLayout);
	}

	private View createHeaderView() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_author_header,
				null, false);
		headerHolder = new ComicHolder();
		headerHolder.bindViews(header);
		// The cover uses headerParams from onCreate; ThemeListener may replace them later for
		// style "a" or "s".
		headerHolder.cover.setLayoutParams(headerParams);
		return header;
	}

	private View buildSimpleHeader() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_x_header,
				null, false);
		headerHolder = new ComicHolder();
		headerHolder.bindViews(header);
		return header;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with endCommonListGrid in onStop.
		EventTracker.beginCommonListGrid(getActivity());
	}

	private void loadComics(boolean append) {
		// An append moves to the next page before the request, e.g. 2 to 3; the error listener
		// steps it back if the request fails.
		if (append) {
			page++;
		}
		showLoadingMessageRes(R.string.loading);
		// Set before each request; the response listeners reset it when they apply data, and the
		// error listeners always reset it.
		noMore = true;
		ApiRequests.fetchThemeCommon(getActivity(), themeKey, page, new ThemeListener(this, append),
				new ThemeErrorListener(this, append));
	}

	private void loadAuthorComics(String id, boolean append) {
		// An empty or null id sends nothing and leaves page and noMore unchanged.
		if (!TextUtils.isEmpty(id)) {
			if (append) {
				page++;
			}
			showLoadingMessageRes(R.string.loading);
			noMore = true;
			ApiRequests.fetchAuthorComics(getActivity(), id, page,
					new AuthorComicsListener(this, append),
					new AuthorComicsErrorListener(this, append));
		}
	}

	/**
	 * The author counterpart of refreshComics, starting again at page 1 for authorId.
	 */
	final void refreshAuthor() {
		page = 1;
		loadAuthorComics(authorId, false);
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// author pages page through the author's comics, all others through the theme
		if (listStyle == "ca") {
			loadAuthorComics(authorId, true);
		} else {
			loadComics(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads the first page only when nothing is pending and page is still 0, so once page 1 is
		// set this does not reload. A non-empty authorId selects the author request.
		if (!noMore && page == 0) {
			if (TextUtils.isEmpty(authorId)) {
				refreshComics();
			} else {
				refreshAuthor();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventTracker.endCommonListGrid(getActivity());
	}

	@Override
	public void onDestroyView() {
		// Clears the pending flag and asks ApiRequests to cancel the activity's requests before
		// the superclass destroys the views.
		noMore = false;
		ApiRequests.cancelRequests(getActivity());
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes whichever of the two host activity types is present; any other host is
		// ignored.
		case R.id.back_btn:
			android.support.v4.app.FragmentActivity activity = getActivity();
			if (activity != null) {
				if (activity instanceof CommonActivity) {
					((CommonActivity) activity).close();
				} else if (activity instanceof AuthorActivity) {
					((AuthorActivity) activity).close();
				}
			}
			break;
		// Tapping the title scrolls the active view back to its first item; views not built in
		// this mode are null and skipped.
		case R.id.comic_name:
			if ("g".equals(viewType)) {
				if (gridView != null) {
					gridView.smoothScrollToPosition(0);
				}
			} else if ("l".equals(viewType) || "r".equals(viewType)) {
				if (listView != null) {
					listView.smoothScrollToPosition(0);
				}
			} else if ("p".equals(viewType)) {
				if (staggeredView != null) {
					staggeredView.smoothScrollToPosition(0);
				}
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the list shared by all the adapters.
		if (comics != null) {
			comics.clear();
		}
	}

}
