/*
 * Home tab screen: a list of themes, with a banner pager as the list header and a search-term
 * submission box as the footer. On first show it reads cached homepage JSON through a
 * CursorLoader. Cached content is parsed by ParseMainTagTask and shown, then the homepage is
 * fetched. Each successful fetch goes through SaveMainTagTask, which caches the data and calls
 * applyMainTag. applyMainTag refills the banners and themeItems lists that the two adapters hold,
 * then arms RefreshHandler so that showNextBanner rotates the banner every 4000 ms.
 */
package com.lorrono.comics;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.comics.database.ConfigDao;
import com.lorrono.comics.model.Banner;
import com.lorrono.comics.model.MainTag;
import com.lorrono.comics.model.ThemeItem;
import com.lorrono.comics.provider.ConfigContract;
import com.lorrono.comics.service.LoadDownloadComicsService;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.view.CustomViewPager;
import com.lorrono.comics.view.PageScrollListener;
import com.lorrono.comics.view.TouchInterctSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as loader callback for the cached content, click listener for the search and my-comic
 * buttons, and page listener for the banner indicator.
 */
public class InfoFragment extends BaseComicFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, PageScrollListener {

	private RelativeLayout bannerContainer;
	private TextView bannerTitle;
	private CirclePageIndicator bannerIndicator;
	private CustomViewPager bannerPager;
	private List<Banner> banners;
	private BannerPagerAdapter bannerAdapter;
	private List<ThemeItem> themeItems;
	private ThemeAdapter listAdapter;
	private LayoutInflater inflater;
	/**
	 * Item and header sizes are derived from the screen width in onCreate. They are
	 * package-visible so helper classes in this package can read them.
	 */
	LinearLayout.LayoutParams itemLayoutParams;
	LinearLayout.LayoutParams itemTopParams;
	private AbsListView.LayoutParams bannerLayoutParams;
	LinearLayout.LayoutParams headerLayoutParams;

	private int itemWidth, itemHeight;
	ListView listView;

	private PauseOnScrollListener imageOptions;

	// 列表底部的输入框
	EditText searchInput;
	/**
	 * InfoErrorListener sets this back to true, and onCreateView sets it false when it reuses
	 * rootView. While it is true, onActivityCreated runs the first load and onResume skips its
	 * timed reload.
	 */
	boolean initialLoad = true;

	TouchInterctSwipeRefreshLayout refreshLayout;

	// 延迟命令处理器
	final RefreshHandler refreshHandler = new RefreshHandler(this);

	boolean refreshing = false;
	/**
	 * Kept across onCreateView calls, so the list, header and footer are inflated once and then
	 * reused.
	 */
	private View rootView;

	/**
	 * The latest task of each kind is kept. startParseTask and startSaveTask use it to refuse a
	 * new task while one is still pending or running, and onDestroyView uses it to cancel.
	 */
	private ParseMainTagTask parseTask;
	private SaveMainTagTask saveTask;

	/**
	 * Set during a drag once the keyboard has been hidden, so hideKeyboardOnTouch hides it once
	 * per drag and not on every move event.
	 */
	boolean keyboardVisible = false;

	// Banner pages carry a URL in their tag, theme headers and covers a ThemeInfo.
	View.OnClickListener favoriteClickListener = new TagClickListener2(this);
	View.OnClickListener tagClickListener = new FragmentClickListener2(this);

	/**
	 * Inflates the banner header and wires the pager to bannerAdapter, the touch callback that
	 * pauses rotation, and the indicator, which reports page changes to this fragment. Any
	 * exception is printed, and the partly wired view is still returned.
	 */
	private View createBannerView() {
		View rootView = inflater.inflate(R.layout.fragment_info_banner, null,
				false);
		try {
			bannerContainer = (RelativeLayout) rootView
					.findViewById(R.id.info_banner_container);
			// Uses bannerLayoutParams, so onCreate must have run first.
			bannerContainer.setLayoutParams(bannerLayoutParams);
			bannerTitle = (TextView) bannerContainer
					.findViewById(R.id.info_banner_title);
			bannerPager = (CustomViewPager) bannerContainer
					.findViewById(R.id.info_banner_pager);
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setMonTouch(new BannerTouchCallback(this));
			bannerIndicator = (CirclePageIndicator) bannerContainer
					.findViewById(R.id.info_banner_indicator);
			bannerIndicator.setViewPager(bannerPager);
			bannerIndicator.setOnPageChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void hideBanners() {
		if (banners == null || bannerAdapter == null) {
			return;
		}
		banners.clear();
		bannerAdapter.notifyDataSetChanged();
		// Besides GONE, the header gets a 0 by 0 size. applyMainTag restores bannerLayoutParams
		// when banners come back.
		bannerContainer
				.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		bannerContainer.setVisibility(View.GONE);
	}

	/**
	 * Any non-move event resets the flag, so the keyboard is hidden. In a drag, the first MOVE
	 * hides it and sets the flag, and later MOVEs skip the hide. Trace: DOWN hides; MOVE hides and
	 * sets the flag; MOVE skips; UP resets and hides. Any exception is caught and printed.
	 */
	void hideKeyboardOnTouch(MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 滑动
			} else {
				// 取消滑动状态
				keyboardVisible = false;
			}
			if (!keyboardVisible) {
				// 隐藏输入法
				InputMethodManager inMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				getActivity().getCurrentFocus().clearFocus();
				// 设置为滑动状态
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 更新状态
					keyboardVisible = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用主页标签
	 * 
	 * @param mainTag
	 */
	void applyMainTag(MainTag mainTag) {
		// 不存在的首页对象
		if (themeItems == null || listAdapter == null) {
			// Before onCreate has built the lists and adapters, there is nothing to fill.
			return;
		}
		// 根据lists非空判断是否添加列表部分
		if (mainTag.getLists() != null) {
			// These are the same list objects the adapters hold, so they are cleared and refilled
			// in place, never replaced.
			themeItems.clear();
			themeItems.addAll(mainTag.getLists());
			listAdapter.notifyDataSetChanged();
		} else {
			clearThemeItems();
		}
		// 根据banners非空判断是否添加banner部分
		if (mainTag.getBanners() != null) {
			if (banners != null && bannerAdapter != null) {
				banners.clear();
				banners.addAll(mainTag.getBanners());
				bannerAdapter.notifyDataSetChanged();
				if (banners.size() > 0) {
					Banner banner = banners.get(0);
					if (banner != null && bannerTitle != null) {
						// The title starts from the first banner; onPageSelected updates it for
						// later pages.
						bannerTitle.setText(emptyIfNull(banner.getContent()));
					}
					if (bannerContainer != null) {
						// 显示banner部分
						bannerContainer.setLayoutParams(bannerLayoutParams);
						// Restores the normal size in case hideBanners collapsed the header
						// earlier.
						bannerContainer.setVisibility(View.VISIBLE);
					}
				} else {
					hideBanners();
				}
			}
		} else {
			hideBanners();
		}
		// 发送延时消息
		refreshHandler.removeMessages(RefreshHandler.REFRESH_CODE);
		// Removing pending messages first keeps a single rotation chain, because each handled
		// message schedules the next one through showNextBanner.
		refreshHandler.sendEmptyMessageDelayed(RefreshHandler.REFRESH_CODE,
				4000);
	}

	/**
	 * 开启一个保存任务
	 * 
	 * @param mainTag
	 *            首页对象
	 * @param showProgress
	 *            是否显示进度
	 * @param reloadAfter
	 *            保存后是否重新加载
	 * @param cacheAfter
	 *            是否缓存数据
	 */
	void startSaveTask(MainTag mainTag, boolean showProgress,
			boolean reloadAfter, boolean cacheAfter) {
		// A request that arrives while a previous save task is pending or running is dropped, not
		// queued. Only a null or FINISHED task is replaced.
		if (saveTask == null) {
			saveTask = new SaveMainTagTask(this, showProgress, reloadAfter,
					cacheAfter);
			saveTask.execute(mainTag);
		} else if (saveTask.getStatus() == AsyncTask.Status.FINISHED) {
			saveTask = new SaveMainTagTask(this, showProgress, reloadAfter,
					cacheAfter);
			saveTask.execute(mainTag);
		}
	}

	/**
	 * 提交搜索词条
	 * 
	 * @param deviceIdStr
	 *            设备ID
	 * @param appType
	 *            设备类型
	 * @param commentStr
	 *            提交的搜索词条
	 */
	private void submitComment(String deviceIdStr, int appType,
			String commentStr) {
		// ErrorCodeListener handles the server reply; ActionErrorListener handles a request
		// failure.
		ApiRequests.submitWantComic(getActivity(), appType, deviceIdStr,
				commentStr, new ErrorCodeListener(this),
				new ActionErrorListener(this));
	}

	/**
	 * 开启一个解析任务
	 * 
	 * @param json
	 *            json格式的字符串
	 * @param showProgress
	 *            是否显示进度
	 * @param reloadAfter
	 *            解析后是否重新加载
	 */
	private void startParseTask(String json, boolean showProgress,
			boolean reloadAfter) {
		// Same single-task rule as startSaveTask: a parse request that comes during an unfinished
		// parse is dropped.
		if (parseTask == null) {
			parseTask = new ParseMainTagTask(this, showProgress, reloadAfter);
			parseTask.execute(json);
		} else if (parseTask.getStatus() == AsyncTask.Status.FINISHED) {
			parseTask = new ParseMainTagTask(this, showProgress, reloadAfter);
			parseTask.execute(json);
		}
	}

	/**
	 * 清空大主题目录
	 */
	private void clearThemeItems() {
		if (themeItems != null && listAdapter != null) {
			themeItems.clear();
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 创建一个列表底部的搜索提交框
	 * 
	 * @return
	 */
	private View createSearchFooter() {
		View rootView = inflater.inflate(R.layout.fragment_info_footer_search,
				null, false);
		// Stored for onClick, and for ErrorCodeListener, which clears it after a successful
		// submission.
		searchInput = (EditText) rootView
				.findViewById(R.id.info_search_input_view);
		rootView.findViewById(R.id.info_search_action_view)
				.setOnClickListener(this);
		return rootView;
	}

	/**
	 * 执行加载首页对象
	 * 
	 * @param showProgress
	 * @param reloadAfter
	 */
	void loadInfo(boolean showProgress, boolean reloadAfter) {
		// When isDetached() is true nothing is requested. Otherwise MainTagListener handles the response.
		if (isDetached()) {
			return;
		}
		if (showProgress) {
			showLoadingMessageRes(R.string.home_refreshing);
		}
		// reloadAfter travels through MainTagListener to the save task; if it is true, the
		// homepage is requested a second time after saving.
		ApiRequests.fetchHomepage(getActivity(), new MainTagListener(this,
				reloadAfter), new InfoErrorListener(this));
	}

	/**
	 * 缓存内容
	 * 
	 * @param json
	 *            内容串
	 */
	private void cacheContent(String json) {
		// Written under id "0", the key that onCreateLoader queries. The helper is closed even
		// when saving throws.
		ConfigDao dao = null;
		try {
			dao = new ConfigDao(getActivity());
			dao.saveConfig("0", json);
		} finally {
			if (dao != null) {
				dao.closeHelper();
			}
		}
	}

	/**
	 * 缓存内容并标记更新状态
	 * 
	 * @param json
	 */
	void cacheAndMarkUpdate(String json) {
		// 缓存内容
		cacheContent(json);
		// 设置时间戳
		Prefs.putLong(getActivity(), "info_update_key",
				System.currentTimeMillis());
	}

	/**
	 * 切换到下一张banner图片
	 */
	public void showNextBanner() {
		// 存在banner则播放banner图片
		if (bannerPager == null || banners == null || banners.size() <= 0) {
			return;
		}
		// Wraps to the first page after the last one. With 3 banners, from page 2 the next index
		// is 3, which exceeds 2 and becomes 0.
		int currentPosition = bannerPager.getCurrentItem() + 1;
		if (currentPosition > banners.size() - 1) {
			currentPosition = 0;
		}
		// Each advance schedules the next, so rotation continues until onStop, onDestroyView, a
		// touch or applyMainTag removes the pending message.
		bannerPager.setCurrentItem(currentPosition, true);
		// 发送延时消息
		refreshHandler.sendEmptyMessageDelayed(RefreshHandler.REFRESH_CODE,
				4000);
	}

	/**
	 * Reads the config row with id "0", where cacheContent stores the homepage JSON.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(
				getActivity(),
				ConfigContract.contentUri,
				null,
				"id=?",
				new String[]{"0"},
				null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		// Only the first call inflates the view and adds the header and footer. A later call
		// reuses rootView and turns off the first load.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_info, container,
					false);
			listView = (ListView) rootView.findViewById(R.id.info_list_view);
			refreshLayout = (TouchInterctSwipeRefreshLayout) rootView
					.findViewById(R.id.info_swipe_refresh_layout);
			refreshLayout.setColorSchemeColors(getResources().getColor(
					R.color.color_primary));
			refreshLayout.setOnRefreshListener(new InfoRefreshListener(this));
			// 添加banner部分
			listView.addHeaderView(createBannerView());
			// 添加搜索提交框部分
			listView.addFooterView(createSearchFooter());
		} else {
			// 以后不再需自动加载
			initialLoad = false;
		}
		rootView.findViewById(R.id.action_refresh).setOnClickListener(
				new ScrollToTopListener(this));
		rootView.findViewById(R.id.action_my_comic).setOnClickListener(this);
		bindLoadingViews(rootView);
		// A reused rootView may still be attached to its former parent, so it is detached before
		// being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void loadCachedHome() {
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (refreshLayout == null) {
			return;
		}
		// At an offset of 0 with refresh enabled, interceptBlocked is cleared. Otherwise it is set
		// only when canChildScrollUp reports true.
		if (positionOffset == 0 && refreshLayout.isEnabled()) {
			// 启用下拉刷新
			refreshLayout.interceptBlocked = false;
		} else if (refreshLayout.canChildScrollUp()) {
			// 在顶部的时候可以接管下拉刷新
			refreshLayout.interceptBlocked = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			banners = new ArrayList<Banner>();
			themeItems = new ArrayList<ThemeItem>();

			bannerAdapter = new BannerPagerAdapter(this, banners);
			listAdapter = new ThemeAdapter(this, themeItems, getActivity());

			// Three columns across the screen width minus 40 dp. For example, 1080 px at density 3
			// gives (1080 - 120) / 3 = 320 px wide and 4 * 320 / 3 = 426 px tall.
			itemWidth = (int) ((displayMetrics.widthPixels - TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
							displayMetrics)) / 3);
			itemHeight = 4 * itemWidth / 3;

			itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			itemTopParams = new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			itemTopParams.topMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
			// Two headers across the screen width minus 30 dp, at a 16:7 ratio. At 1080 px and
			// density 3: (1080 - 90) / 2 = 495 px wide and 7 * 495 / 16 = 216 px tall.
			int headerWidth = (int) ((displayMetrics.widthPixels - TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
							displayMetrics)) / 2);
			headerLayoutParams = new LinearLayout.LayoutParams(headerWidth,
					7 * headerWidth / 16);
			imageOptions = new PauseOnScrollListener(imageLoader, false, true);
			// Keeps a 640:280 ratio at full width; a 1080 px screen gives 280 * 1080 / 640 = 472
			// px.
			int bannerHeight = 280 * displayMetrics.widthPixels / 640;
			bannerLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, bannerHeight);

			inflater = LayoutInflater.from(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		boolean shouldLoad = true;
		// A row with non-empty content is parsed, shown, and then reloaded from the network. A
		// missing row or empty content goes straight to a network load with progress shown.
		if (cursor.moveToFirst()) {
			String json = cursor.getString(cursor
					.getColumnIndex("content"));
			if (TextUtils.isEmpty(json)) {
				shouldLoad = true;
			} else {
				shouldLoad = false;
				// 重新加载，并且显示进度框
				startParseTask(json, true, true);
			}
		}
		if (shouldLoad) {
			loadInfo(true, false);
		}
		// The loader is destroyed after one delivery, so the cache is read once per initLoader
		// call.
		getLoaderManager().destroyLoader(0);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			super.onViewCreated(view, savedInstanceState);
			listView.setOnTouchListener(new InfoTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageSelected(int position) {
		String pageTitle = "";
		try {
			// The title comes from the adapter's getPageTitle, which returns an empty string for a
			// null banner.
			pageTitle = bannerPager != null && bannerPager.getAdapter() != null ? bannerPager
					.getAdapter().getPageTitle(position).toString() : "";
			refreshLayout.interceptBlocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置banner标题文字
		bannerTitle.setText(pageTitle);
	}

	@Override
	public void onStart() {
		try {
			super.onStart();
			// Auto-advance restarts only when banners exist; onStop() removes the pending message.
			if (banners.size() > 0) {
				// 发送延时消息
				refreshHandler.sendEmptyMessageDelayed(
						RefreshHandler.REFRESH_CODE, 4000);
			}
			EventTracker.beginMainTabInfo(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			listView.setAdapter(listAdapter);
			// 初始加载动作，只有上次加载成功过后才不会再加载
			if (initialLoad) {
				// When this flag is set, it is cleared first so the branch runs once. The cached
				// homepage is then loaded and the download-comics service started. Otherwise only
				// the cached homepage is loaded.
				if (Prefs.getBoolean(getActivity(),
						"need_export_and_load_comic_key")) {
					Prefs.putBoolean(getActivity(),
							"need_export_and_load_comic_key", false);
					loadCachedHome();
					// 开启加载下载漫画服务
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.startService(new Intent(activity,
								LoadDownloadComicsService.class));
					}
				} else {
					getLoaderManager().initLoader(0, null, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		try {
			super.onStop();
			if (searchInput != null) {
				searchInput.clearFocus();
			}
			// Stops banner rotation while the fragment is stopped; onStart schedules it again when
			// banners exist.
			refreshHandler.removeMessages(RefreshHandler.REFRESH_CODE);
			EventTracker.endMainTabInfo(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		try {
			super.onDestroyView();
			// Pending rotation and any unfinished parse or save task are cancelled when the view
			// goes away.
			refreshHandler.removeMessages(RefreshHandler.REFRESH_CODE);
			if (parseTask != null) {
				parseTask.cancel(true);
			}
			if (saveTask != null) {
				saveTask.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_search_action_view:
			// 隐藏输入法
			hideKeyboard();
			if (AppUtils.isNetworkUnavailable(getActivity())) {
				showResToast(R.string.network_unavailable);
			} else {
				String deviceIdStr = UserSession.getDeviceId(getActivity());
				// Empty input submits nothing; the device id and the app type are sent along with
				// the term.
				int appType = getAppIntSetting();
				if (searchInput != null) {
					String commentStr = searchInput.getText().toString();
					if (!TextUtils.isEmpty(commentStr)) {
						// 提交搜索记录
						submitComment(deviceIdStr, appType, commentStr);
					}
				}
			}
			break;
		case R.id.action_my_comic:
			EventTracker.trackMainTitleBarRight(getActivity());
			Intent intent = new Intent(getActivity(), MyComicActivity.class);
			intent.putExtra("tab", 1);
			startActivity(intent);
			break;
		case R.id.action_setting_top_back:
			if (getActivity() != null) {
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			// 友盟统计记录
			MobclickAgent.onPageStart("InfoF");
			// 非第一次进来
			if (!initialLoad) {
				// 重新检测上次更新的时间
				long latestTime = Prefs.getLong(getActivity(),
						"info_update_key");
				// 距上次更新超过180秒才更新
				if (System.currentTimeMillis() - latestTime >= 180000L) {
					// A reused view refreshes silently, without progress, once 180000 ms (180 s)
					// have passed since cacheAndMarkUpdate last wrote info_update_key.
					loadInfo(false, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计记录
		MobclickAgent.onPageEnd("InfoF");
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			// 取消所有的请求网络的监听
			ApiRequests.cancelRequests(getActivity());
			if (bannerContainer != null) {
				bannerContainer.removeAllViews();
			}
			// Clearing the weak reference makes any still-queued message return early in
			// RefreshHandler.handleMessage.
			refreshHandler.fragmentRef.clear();
			inflater = null;
			if (bannerAdapter != null) {
				bannerAdapter = null;
			}
			if (banners != null) {
				banners.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
