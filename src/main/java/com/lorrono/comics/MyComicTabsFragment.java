/*
 * Hosts a user's comic collections in a TabHost kept in step with a ViewPager by TabPagerAdapter,
 * with one child fragment per tab. It also drives a shared edit bar: an edit button that toggles
 * editMode, plus a clear button and a back button whose visibility follows editMode. Child
 * fragments are found by the switcher tag that makeSwitcherTag() rebuilds, and each change of
 * editMode is passed to a RecentFragment or DownloadFragment. Page changes reach selectTab()
 * through TabSelectListener, and the current tab is saved by tag across recreation.
 */
package com.lorrono.comics;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.comics.dialog.ClearConfirmDialog;
import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

/**
 * Three tabs in fixed order: recent (0), download (1), favorite (2). tabTags, the badge index 2
 * and the switch in onStop() all depend on that order.
 */
public class MyComicTabsFragment extends BaseComicFragment implements
		View.OnClickListener, TabHost.OnTabChangeListener {

	/**
	 * Rebuilds the tag FragmentPagerAdapter gives each page fragment, so findFragmentByTag finds a
	 * page only after the pager has created it; e.g. position 1 gives "android:switcher:" followed
	 * by the pager id, ":" and 1.
	 */
	public static String makeSwitcherTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

	TabHost tabHost;
	ViewPager viewPager;
	TabPagerAdapter tabAdapter;

	private void addTab(Class<?> clazz, String tag, String text, int iconResId,
			Bundle extras, LayoutInflater inflater) {
		// Extras are copied so that adding the "t" tag never changes the caller's bundle.
		Bundle args;
		if (extras != null) {
			args = new Bundle(extras);
		} else {
			args = new Bundle();
		}
		args.putString("t", tag);
		// The indicator view carries the tab text and the badge image that showBadge() and
		// hideBadge() toggle.
		View icon = inflater.inflate(R.layout.tab_tech, null, false);
		icon.setBackgroundResource(iconResId);
		((TextView) icon.findViewById(R.id.tab_text)).setText(text);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(icon);
		// Registers the tab in both TabHost and pager in one step, so tab index and page position
		// stay equal.
		this.tabAdapter.addTab(tabSpec, clazz, args);
	}

	@TargetApi(11)
	private void hideTabDividers() {
		// setShowDividers exists only from API 11; 0 is the value for no dividers.
		if (Build.VERSION.SDK_INT >= 11) {
			TabWidget tabWidget = tabHost.getTabWidget();
			tabWidget.setShowDividers(0);
		}
	}

	/**
	 * The tab index equals the pager position; a missing host, widget or tab view makes this a
	 * no-op.
	 */
	private void hideBadge(int pagerPosition) {
		if (tabHost != null) {
			TabWidget tabWidget = tabHost.getTabWidget();
			if (tabWidget != null) {
				View vtab = tabWidget.getChildAt(pagerPosition);
				if (vtab != null) {
					((ImageView) vtab.findViewById(R.id.iv_new_bag))
							.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Same lookup as hideBadge(), but makes the badge visible instead.
	 */
	private void showBadge(int pagerPosition, String pagerName) {
		if (tabHost != null) {
			TabWidget tabWidget = tabHost.getTabWidget();
			if (tabWidget != null) {
				View vtab = tabWidget.getChildAt(pagerPosition);
				if (vtab != null) {
					((ImageView) vtab.findViewById(R.id.iv_new_bag))
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private TextView clearButton;
	private TextView editButton;
	private ImageView backButton;
	/**
	 * Shared by all tabs; the edit, clear and back buttons are always set from it together.
	 */
	private boolean editMode = false;

	public void exitEditMode() {
		editMode = false;
		// The edit button shows one label while editMode is true and the other while it is false;
		// the same expression recurs wherever editMode changes.
		editButton.setText(editMode ? "完成" : "编辑");
		clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		backButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * Finds the current page's fragment and calls the shown method on a RecentFragment or
	 * DownloadFragment; a returned count above zero sets editMode false and resets the buttons. A
	 * zero count or any other fragment type changes nothing.
	 */
	public void refreshEditState() {
		String tag = makeSwitcherTag(R.id.tab_view_pager,
				tabHost.getCurrentTab());
		Fragment fragment = getChildFragmentManager()
				.findFragmentByTag(tag);
		if (fragment != null) {
			if (fragment instanceof RecentFragment) {
				int count = ((RecentFragment) fragment).reloadRecentCount();
				if (count > 0) {
					editMode = false;
					editButton.setText(editMode ? "完成" : "编辑");
					clearButton.setVisibility(editMode ? View.VISIBLE
							: View.GONE);
					backButton.setVisibility(editMode ? View.GONE
							: View.VISIBLE);
				}
			} else if (fragment instanceof DownloadFragment) {
				int count = ((DownloadFragment) fragment).deleteAllDownloads();
				if (count > 0) {
					editMode = false;
					editButton.setText(editMode ? "完成" : "编辑");
					clearButton.setVisibility(editMode ? View.VISIBLE
							: View.GONE);
					backButton.setVisibility(editMode ? View.GONE
							: View.VISIBLE);
				}
			}
		}
	}

	public void onRefreshTabs() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached here; the fragment manager adds the returned view to container.
		View root = inflater.inflate(R.layout.tabs_my_comic, container, false);
		root.findViewById(R.id.btn_back_home).setOnClickListener(this);

		tabHost = (TabHost) root.findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added to a TabHost found by id.
		tabHost.setup();
		viewPager = (ViewPager) root.findViewById(R.id.tab_view_pager);
		// The adapter registers itself on tabHost and viewPager, so it is built after setup() and
		// before addTab().
		tabAdapter = new TabPagerAdapter(getActivity(), this,
				tabHost, viewPager, tabSwitchListener);

		// The same view that received the listener above, kept as backButton for visibility
		// changes.
		backButton = (ImageView) root.findViewById(R.id.btn_back_home);
		backButton.setOnClickListener(this);

		clearButton = (TextView) root.findViewById(R.id.tv_recent_clear);
		clearButton.setOnClickListener(this);

		editButton = (TextView) root.findViewById(R.id.tv_recent_edit);
		editButton.setOnClickListener(this);

		LayoutInflater inflater2 = getActivity().getLayoutInflater();
		// The order of these calls fixes the positions that tabTags and the badge index depend on.
		addTab(RecentFragment.class, "recent", "最近阅读",
				R.drawable.bg_tab_left, null, inflater2);
		addTab(DownloadFragment.class, "download", "下载", R.drawable.bg_tab_middle,
				null, inflater2);
		addTab(FavoriteFragment.class, "favorite", "收藏", R.drawable.bg_tab_right,
				null, inflater2);

		// Starts as "recent" whatever initialTab is; selectTab() reads it to find the previous
		// page's fragment.
		currentTag = "recent";
		// The favorite tab has no edit mode, so its edit button is hidden while keeping its space.
		if (initialTab == 2) {
			editButton.setVisibility(View.INVISIBLE);
		}
		viewPager.setCurrentItem(initialTab);

		hideTabDividers();
		return root;
	}

	/**
	 * Only a FragmentTabs host has a badgeCount; with any other host the badge is left unchanged.
	 * Any positive count shows the badge on the favorite tab.
	 */
	public void updateFavoriteBadge() {
		FragmentActivity activity = this.getActivity();
		if ((activity != null) && (activity instanceof FragmentTabs)) {
			int count = ((FragmentTabs) activity).badgeCount;
			if (count > 0) {
				showBadge(2, "");
			} else {
				hideBadge(2);
			}
		}
	}

	/**
	 * Indexed by page position.
	 */
	private static final String[] tabTags = { "recent", "download", "favorite" };
	private String currentTag;
	/**
	 * Download is the start page when the fragment has no arguments; onCreate() sets this before
	 * onCreateView() uses it.
	 */
	private int initialTab = 1;

	/**
	 * Runs on each page selection, and position must be 0 to 2. For favorite it hides the edit and
	 * clear buttons and leaves currentTag alone. Otherwise it first passes the current editMode to
	 * the previous tag's fragment. Then, if the new page's fragment exists, it resets editMode to
	 * false, updates the buttons, passes false to that fragment and records its tag. If the new
	 * fragment has not been created yet, editMode and currentTag stay as they were.
	 */
	public void selectTab(int position) {
		String tag = tabTags[position];
		EventTracker.trackMyComicTab(getActivity(), tag);
		if ("favorite".equals(tag)) {
			editButton.setVisibility(View.INVISIBLE);
			clearButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		} else {
			// Gives the previous page's position, found from currentTag, or -1.
			int index = indexOfTag(currentTag);
			if (index != -1) {
				String tagId = makeSwitcherTag(R.id.tab_view_pager, index);
				Fragment fragment = getChildFragmentManager()
						.findFragmentByTag(tagId);
				if (fragment != null) {
					if (fragment instanceof RecentFragment) {
						((RecentFragment) fragment).setEditMode(editMode);
					} else if (fragment instanceof DownloadFragment) {
						((DownloadFragment) fragment).setEditMode(editMode);
					}
				}
			}
			String toId = makeSwitcherTag(R.id.tab_view_pager, position);
			Fragment toFragment = getChildFragmentManager()
					.findFragmentByTag(toId);
			if (toFragment != null) {
				editMode = false;
				editButton.setText(editMode ? "完成" : "编辑");
				editButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
				backButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
				if (toFragment instanceof RecentFragment) {
					((RecentFragment) toFragment).setEditMode(editMode);
				} else if (toFragment instanceof DownloadFragment) {
					((DownloadFragment) toFragment).setEditMode(editMode);
				}

				currentTag = tag;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A "tab" argument picks the start page; getInt returns 0 when the key is absent, so
		// arguments without it start on recent, while no arguments at all start on download.
		initialTab = (this.getArguments() != null) ? this.getArguments().getInt("tab") : 1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores the tab by the tag that onSaveInstanceState(Bundle) stores under "tab".
		if (savedInstanceState != null) {
			tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends tracking for whichever tab is showing; the matching begin events come from
		// TabPagerAdapter.onTabChanged().
		switch (tabHost.getCurrentTab()) {
		case 0:
			EventTracker.endMyComicRecent(getActivity());
			break;
		case 1:
			EventTracker.endMyComicDownload(getActivity());
			break;
		case 2:
			EventTracker.endMyComicFavorite(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as the tab's tag string, which onActivityCreated() restores by tag.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onClick and the badge methods check for this null before touching the tabs.
		tabHost = null;
	}

	/**
	 * isEdit only decides whether the edit button is visible or merely invisible, keeping its
	 * space; the clear and back buttons follow the editMode field.
	 */
	public void setEditMode(boolean isEdit) {
		editButton.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
		clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		backButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
	}

	/**
	 * Returns the index of currentTag in tabTags, or -1 when it matches none.
	 */
	public int indexOfTag(String s) {
		for (int i = 0; i < tabTags.length; i++) {
			if (tabTags[i].equals(currentTag)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_home:
			FragmentActivity activity = getActivity();
			// Closes only when the host is a MyComicActivity.
			if ((activity != null) && (activity instanceof MyComicActivity))
				((MyComicActivity) activity).closeActivity();
			break;
		case R.id.tv_recent_edit:
			// Toggles editMode only when the current page's fragment exists, then updates the
			// buttons and passes the new mode to that fragment.
			if (tabHost != null) {
				String tag = makeSwitcherTag(R.id.tab_view_pager,
						tabHost.getCurrentTab());
				Fragment fragment = getChildFragmentManager()
						.findFragmentByTag(tag);
				if (fragment != null) {
					editMode = !editMode;
					editButton.setText(editMode ? "完成" : "编辑");
					clearButton.setVisibility(editMode ? View.VISIBLE
							: View.GONE);
					backButton.setVisibility(editMode ? View.GONE
							: View.VISIBLE);
					if (fragment instanceof RecentFragment) {
						((RecentFragment) fragment).setEditMode(editMode);
					} else if (fragment instanceof DownloadFragment) {
						((DownloadFragment) fragment).setEditMode(editMode);
					}
				}
			}
			break;
		case R.id.tv_recent_clear:
			if (tabHost != null) {
				String tag = makeSwitcherTag(R.id.tab_view_pager,
						tabHost.getCurrentTab());
				Fragment fragment = getChildFragmentManager()
						.findFragmentByTag(tag);
				if (fragment != null) {
					// The confirmation text depends on the page type; any other page, such as
					// favorite, returns without a dialog.
					int message;
					if (fragment instanceof RecentFragment) {
						message = R.string.recent_clear_msg;
					} else if (fragment instanceof DownloadFragment) {
						message = R.string.download_clear_msg;

					} else {
						return;
					}
					// The dialog goes into the child fragment manager, which also holds the tab
					// pages.
					ClearConfirmDialog dialog = ClearConfirmDialog
							.newInstance(0, message);
					dialog.show(getChildFragmentManager(),
							"clear dialog");
				}
			}
			break;
		}
	}

	// 处理Tab切换事件
	TabSwitchCallback tabSwitchListener = new TabSelectListener(this);

	@Override
	public void onTabChanged(String tabId) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd("MyComics") in onPause().
		MobclickAgent.onPageStart("MyComics");
		// Refreshes the badge and night-mode styling each time the fragment resumes.
		updateFavoriteBadge();
		applyNightMode(tabHost);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyComics");
	}
}
