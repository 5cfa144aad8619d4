/*
 * A base fragment that gives subclasses shared screen helpers: image display options, loading and
 * status views, toasts, mapping of network errors to messages, favorite and recent queries, and
 * navigation to comic screens. onCreate(Bundle) must run first, because it fills the display
 * metrics, the image options and the input method manager that later helpers use. The loading
 * helpers do nothing until bindLoadingViews(View) has found all three status views. The provider
 * helpers go through queryHandler, which this class never assigns, so a subclass must set it
 * before calling them. Results from those queries, and changes in favorite state, reach subclasses
 * through the empty hook methods.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.comics.dialog.MessageDialog;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.MessageCount;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.model.ThemeComic;
import com.lorrono.comics.model.ThemeInfo;
import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.FavoriteContract;
import com.lorrono.comics.provider.RecentContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UmengUpdatePrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * Subclasses override the empty hooks (onPreLoad, onQueryResult, onCollectChanged and others) and
 * call the protected helpers. Its fields are set in three places: the constructor,
 * onCreate(Bundle) and bindLoadingViews(View).
 */
public class BaseComicFragment extends android.support.v4.app.Fragment {

	/**
	 * These nine option sets are built in onCreate(Bundle), so they are null before then. Each one
	 * decodes to RGB_565, caches in memory and on disk, and waits 50 ms before loading.
	 */
	protected DisplayImageOptions thumbnailOptions;
	protected DisplayImageOptions listItemOptions;
	protected DisplayImageOptions bannerOptions;
	protected DisplayImageOptions roundedOptions;
	protected DisplayImageOptions roundedThumbnailOptions;
	protected DisplayImageOptions largeRoundedOptions;
	protected DisplayImageOptions plainOptions;
	protected DisplayImageOptions userAvatarOptions;
	protected DisplayImageOptions comicCoverOptions;
	protected TextView statusText;
	protected ViewGroup loadingContainer;
	protected ProgressBar progressBar;
	public DisplayMetrics displayMetrics;
	protected ImageLoader imageLoader;
	/**
	 * This task is cancelled in onDestroyView() if it has been set.
	 */
	private ComicsParseTask refreshTask;
	protected TextView footerText;
	protected TextView leftActionView = null;
	protected TextView rightActionView = null;
	private boolean pendingRefresh = false;
	/**
	 * Holds the text of the last toast requested while the fragment was detached.
	 * onAttach(Activity) shows it and then resets it to an empty string.
	 */
	private String pendingMessage;
	protected SwipeRefreshLayout swipeRefreshLayout;
	private Toast currentToast;
	/**
	 * Obtained in onCreate(Bundle) and set to null in onDestroy(). The keyboard helpers use it
	 * without a null check.
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * Is not assigned in this class. Every query, update and delete helper here dereferences it.
	 */
	protected ContentQueryHandler queryHandler;
	protected PushAgent pushAgent;
	protected boolean hasPendingLoad;
	protected boolean isCompact = false;
	View rootView;
	View.OnClickListener comicClickListener = new HostClickListener(this);
	View.OnClickListener themeClickListener = new HostClickListener(this);
	android.widget.AdapterView.OnItemClickListener themeComicClickListener = new ThemeComicClickListener(this);
	View.OnClickListener recentClickListener = new RecentClickListener(this);

	public BaseComicFragment() {
		imageLoader = ImageLoader.getInstance();
		displayMetrics = new DisplayMetrics();
	}

	/**
	 * The status helpers only act when bindLoadingViews(View) found all three views. If any is
	 * missing, they do nothing.
	 */
	private boolean hasLoadingViews() {
		return loadingContainer != null && progressBar != null
				&& statusText != null;
	}
	
	/**
	 * Fetches the PushAgent lazily, the first time it is needed, and reuses it afterwards. The
	 * alias task starts only once the agent reports that it is registered. Otherwise the call has
	 * no effect.
	 */
	void addAlias(){
		if (pushAgent == null) {
			pushAgent = PushAgent.getInstance(getActivity());
		}
		if(pushAgent.isRegistered()){
			new PushAliasTask(this).execute(new Void[]{null,null,null});
		}
	}

	protected int getAppIntSetting() {
		int settings = 0;
		android.support.v4.app.FragmentActivity activity = getActivity();

		if (activity != null) {
			// Returns 0 when getActivity() is null.
			settings = ((MainApplication) activity.getApplication()).getUserId();
		}
		return settings;
	}

	public android.support.v4.app.FragmentActivity getHostActivity() {
		return getActivity();
	}

	/**
	 * Hides the loading container and its progress bar.
	 */
	public void hideLoading() {
		if (hasLoadingViews()) {
			loadingContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	protected void hideLoadingViews() {
		hideLoading();
	}

	protected String getUserInfoErrorMessage() {
		return "获取用户信息失败";
	}

	/**
	 * Flag 2 is HIDE_NOT_ALWAYS. Nothing happens when the activity is null or no view has focus.
	 */
	protected void hideKeyboard() {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
			}
		}
	}

	protected void onPreLoad() {
	}

	/**
	 * Both checks are independent, so both refreshes can run in the same call. instanceof is
	 * already false for null, so the null tests add no extra case.
	 */
	protected void refreshAfterChange() {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof FragmentTabs) {
			((FragmentTabs) activity).refreshContent();
		}
		android.support.v4.app.Fragment parent = getParentFragment();
		if (parent != null && parent instanceof MyComicTabsFragment) {
			((MyComicTabsFragment) parent).onRefreshTabs();
		}
	}

	protected void onPostLoad() {
	}

	/**
	 * Hides the container, shows the progress bar and clears the text. onDestroyView() also calls
	 * this to reset the views.
	 */
	public void showLoadingState() {
		if (hasLoadingViews()) {
			loadingContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText("");
		}
	}

	/**
	 * Starts three queries with tokens 31, 32 and 33, one each on the recent, favorite and
	 * download-queue URIs, and each asks only for _id.
	 */
	protected void reloadAccountCounts() {
		queryHandler.startQuery(31,
				null, RecentContract.contentUri, new String[] { "_id" }, null,
				null, null);
		queryHandler.startQuery(32,
				null, FavoriteContract.contentUri,
				new String[] { "_id" }, null, null, null);
		queryHandler.startQuery(
				33, null, DownloadContract.queueUri, new String[] {
						"_id" }, null,
				null, null);

		// The fragment tagged "account" is cast to MineFragment, so that tag must only ever hold a
		// MineFragment.
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null) {
			android.support.v4.app.Fragment fragment = getFragmentManager()
					.findFragmentByTag("account");
			if (fragment != null) {
				MessageCount msgCount = Prefs.getMessageCount(activity);
				((MineFragment) fragment).setMessageCount(msgCount
						.getTotal());

				int topicsCount = Prefs.getIntWithDefault(activity,
						"my_topics_count_key", 0);
				((MineFragment) fragment).setComplaintCount(topicsCount);
			}
		}
	}

	/**
	 * A finished value of exactly 1 selects the completed label. Any other value gives the prefix
	 * followed by lastVolume, so a null lastVolume is appended as "null".
	 */
	protected String getUpdateStatusText(int finished, String lastVolume) {
		return finished == 1 ? "已完结" : ("更新至" + lastVolume);
	}

	protected void requestComicPage(int fetchType, String page,
			String channelType) {
		// Unlike most helpers here, this does not check getActivity() for null, so it must only be called
		// when getActivity() is non-null.
		Context context = getActivity().getApplicationContext();
		ApiRequests.fetchFavorites(context, fetchType, page, channelType,
				new ComicsResponseListener(this),
				new ComicsErrorListener2(this));
	}

	@Override
	public void onAttach(Activity activity) {
		// A message queued by showShortToast or showLongToast while getActivity() was null is shown here as
		// a long toast (duration 1), then cleared so it is not shown twice. Only the last queued
		// text survives.
		if (!TextUtils.isEmpty(pendingMessage)) {
			Toast.makeText(activity, pendingMessage, Toast.LENGTH_LONG).show();
			pendingMessage = "";
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics must be filled before the dip conversions below, because applyDimension
		// scales by their density.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 4 dip becomes pixels; at density 2.0 this is 8.0, and the (int) casts below truncate any
		// fraction.
		float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);

		inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));

		thumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading).delayBeforeLoading(50)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		bannerOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer((int) cornerRadius))
				.showImageOnLoading(R.drawable.banner_holder).resetViewBeforeLoading(true).cacheInMemory(true).delayBeforeLoading(50).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		roundedThumbnailOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer((int) cornerRadius))
				.showImageOnLoading(R.drawable.loading).resetViewBeforeLoading(true).cacheInMemory(true).delayBeforeLoading(50).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listItemOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_holder).resetViewBeforeLoading(true)
				.cacheInMemory(true).delayBeforeLoading(50).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// 30 dip is a much larger radius, 60 px at density 2.0, used for the largeRoundedOptions
		// rounded images.
		float largeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
		largeRoundedOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon).cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).delayBeforeLoading(50).displayer(new RoundedBitmapDisplayer((int)largeRadius))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		plainOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon).cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).delayBeforeLoading(50)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// ImageScaleType.NONE decodes the image without downscaling it to the view size.
		comicCoverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.holder_loading).cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(50).imageScaleType(ImageScaleType.NONE).build();
		
		// Unlike the other option sets, this one does not reset the view before loading, so the
		// previous image stays until the placeholder or the new image replaces it.
		roundedOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer((int) cornerRadius))
				.showImageOnLoading(R.drawable.loading).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(50).bitmapConfig(Bitmap.Config.RGB_565).build();	
	
		// considerExifParams makes the loader apply the image's EXIF orientation.
		userAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.holder_loading).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(50).resetViewBeforeLoading(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	protected void stopRefreshing(SwipeRefreshLayout layout) {
		if (layout != null) {
			layout.setRefreshing(false);
		}
	}

	/**
	 * Reads the stored boolean under the key as written and passes it on. true adds the dimming
	 * overlay and false removes it.
	 */
	protected void applyNightMode(View view) {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null) {
			boolean isNightMode = Prefs.getBoolean(activity,
					"ngith_mode_key");
			showLoadingOverlay(isNightMode, view, activity);
		}
	}

	protected void setTextValue(TextView statusText, int topicsCount, String name) {
		statusText.setText(name);
	}

	protected void setLastVolume(TextView lastVolumeText,
			Comic comic) {
		String content = emptyIfNull(comic.getLast_volume());
		lastVolumeText.setText(content);
	}

	/**
	 * Appends a three-character mark only when finished is 1, and colors just that mark. For
	 * example, lastVolume "Vol 12" has length 6, so the span covers 6 to 9, exactly the mark.
	 */
	protected void setComicStatus(TextView lastVolumeText,
			String lastVolume, int finished) {
		boolean isComplete = finished == 1;
		String completeMark = isComplete ? "[完]" : "";

		// This turns a null lastVolume into an empty string, so the span then runs from 0 to 3.
		lastVolume = emptyIfNull(lastVolume);
		SpannableString content = new SpannableString(lastVolume
				+ completeMark);

		if (isComplete) {
			content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comic_complete_mark)),
					lastVolume.length(), lastVolume.length() + 3,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}

		lastVolumeText.setText(content);
	}

	/**
	 * The instanceof checks run in order, and any other VolleyError falls through to the generic
	 * text. ServerError uses a shared string resource, while the other cases use fixed strings.
	 */
	protected void showAuthError(VolleyError volleyError) {
		volleyError.printStackTrace();
		if (volleyError instanceof TimeoutError)
			showShortToast("授权失败,请求超时");
		else if (volleyError instanceof ServerError)
			showResToast(R.string.error_server_hint);
		else if (volleyError instanceof NoConnectionError)
			showShortToast("授权失败,连接失败");
		else
			showShortToast("授权失败");
	}

	/**
	 * The id is sent as a String, so numeric id 42 arrives as "42". The extras hand and name are
	 * passed through unchanged.
	 */
	protected void openComicDetail(Comic comic) {
		if (comic != null) {
		Intent intent = new Intent(getActivity(), ComicActivity.class);
		intent.putExtra("hand", comic.getHand());
		intent.putExtra("id", String.valueOf(comic.getId()));
		intent.putExtra("name", comic.getName());
		startActivity(intent);
		}
	}

	protected void onRecentOpened(Recent recent) {
	}

	/**
	 * Builds a VIEW intent whose data URI is a fixed custom-scheme prefix followed by the id. The
	 * system routes it to whatever activity handles that scheme.
	 */
	protected void openThemeComicLink(ThemeComic info) {
		if (info != null) {
			Intent intent = (new Intent("android.intent.action.VIEW"))
					.setData(Uri.parse((new StringBuilder())
							.append("bdComic://RC.com/").append(info.getId())
							.toString()));
			startActivity(intent);
		}
	}

	/**
	 * Tracks the event first, then opens the theme URL through DeepLinks, both with the same URL.
	 */
	protected void openThemeLink(ThemeInfo theme) {
		if (theme != null) {
			EventTracker.trackOpenUrl(getActivity(), theme.getUrl());
			DeepLinks.startUrlActivity(getActivity(), theme.getUrl());
		}
	}

	protected void finishGridRefresh(
			com.handmark.pulltorefresh.library.IPullToRefresh<GridView> pull) {
		if (pull != null) {
			pull.onRefreshComplete();
		}
	}

	/**
	 * Toast.makeText duration 0 is LENGTH_SHORT. The toast is kept in currentToast.
	 */
	public void showShortToast(String text) {
		if (getActivity() != null) {
			currentToast = Toast.makeText(getActivity(), text, 0);
			currentToast.show();
		} else {
			// No toast can be made now, so the text is kept for onAttach(Activity). A later call
			// overwrites an earlier pending one.
			pendingMessage = text;
		}

	}

	/**
	 * Only inserts when both the activity and its resolver exist, and otherwise onCollectChanged
	 * is not called. A non-null returned Uri is what is passed as the new status.
	 */
	protected void insertComicRecord(String comicId, boolean isFavorite) {
		android.support.v4.app.FragmentActivity activity = getActivity();

		if (activity != null) {
			ContentResolver resolver = activity.getContentResolver();

			if (resolver != null) {
				ContentValues values = (new ContentValues());
				values.put("comic_id", comicId);

				Uri result = resolver.insert(FavoriteContract.contentUri,
						values);
				onCollectChanged(isFavorite, result != null);
			}
		}
	}

	/**
	 * extra travels with the query as its cookie under token 21, and the rows are filtered by
	 * comic_id.
	 */
	protected void queryComicFromDb(HashMap<String, Object> extra,
			String comicId) {
		String where = "comic_id=?";
		String whereArgs[] = { comicId };
		queryHandler.startQuery(21, extra, FavoriteContract.contentUri, null,
				where, whereArgs, null);
	}

	protected void onQueryResult(HashMap<String, Object> extra, boolean checked) {
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	protected void updateCollectState(boolean isFavorite, int comicId) {
		Context context = getActivity();
		ApiRequests.registerDevice(context, comicId, new DeviceListener(this, isFavorite),
				new FragmentErrorListener(this));
	}

	// Adds or removes the dimming overlay used in night mode
	protected void showLoadingOverlay(boolean show, View view,
			android.support.v4.app.FragmentActivity activity) {
		// Returns early, with no overlay change, if either argument is null. The casts below
		// require view to be a ViewGroup.
		if(view == null || activity ==null){
			return;
		}
		if (show) {
			View overlay = new View(activity);
			overlay.setId(R.id.overlay);
			// RelativeLayout params that fill the parent in both directions, so the overlay covers
			// the whole root view.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			overlay.setLayoutParams(params);
			// Alpha 0xaa is 170 of 255, about 67% opaque black.
			overlay.setBackgroundColor(0xaa000000);

			// Any earlier overlay with the same id is removed first, so repeated calls keep
			// exactly one overlay.
			View previous = view.findViewById(R.id.overlay);

			if (previous != null) {
				((ViewGroup) view).removeView(previous);
			}
			((ViewGroup) view).addView(overlay);
		} else {
			View overlay = view.findViewById(R.id.overlay);
			if (overlay != null) {
				((ViewGroup) view).removeView(overlay);
			}
		}
	}

	protected void onCollectChanged(boolean oldStatus, boolean newStatus) {
	}

	/**
	 * Returns null when detached; otherwise it returns the user held by MainApplication.
	 */
	protected User getCurrentUser() {

		android.support.v4.app.FragmentActivity activity = getActivity();
		User user = null;
		if (activity != null) {
			user = ((MainApplication) activity.getApplication()).getAppUser();
		}

		return user;
	}

	protected String getCoverUrl(Comic comic) {
		return AppUtils.toImageUrl(comic.getCover_img());
	}

	/**
	 * Builds three newline-separated lines: author, category and favorite count. A null comic
	 * gives an empty string, while a null author or category is appended as "null".
	 */
	protected String getThemeComicInfo(ThemeComic comic) {
		if (comic == null)
			return "";
		StringBuffer content = (new StringBuffer()).append("作者：").append(
				comic.getAuthor());
		String category = comic.getCategory_name();

		return (((StringBuffer) content.append((new StringBuilder()).append(
				"\n类型：").append(category).toString())).append((new StringBuilder())
				.append("\n收藏人数：").append(comic.getFavorite_count()).toString()))
				.toString();
	}

	/**
	 * These lookups must succeed for the status helpers to work. The swipe layout is looked up
	 * here but is not needed by hasLoadingViews().
	 */
	protected void bindLoadingViews(View v) {
		loadingContainer = (ViewGroup) v
				.findViewById(R.id.loading_container);
		progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
		statusText = (TextView) v.findViewById(R.id.status_text);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container_main);
	}

	/**
	 * Same order of checks as showAuthError, using login-specific fixed texts.
	 */
	protected void showLoginError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError)
			showShortToast("登录失败,请求超时");
		else if (error instanceof ServerError)
			showResToast(R.string.error_server_hint);
		else if (error instanceof NoConnectionError)
			showShortToast("登录失败,连接失败");
		else
			showShortToast("登录失败");
	}

	protected void finishListRefresh(
			com.handmark.pulltorefresh.library.IPullToRefresh<ListView> pull) {
		if (pull != null) {
			pull.onRefreshComplete();
		}

	}

	/**
	 * Duration 1 is LENGTH_LONG. When detached, it queues the text exactly as showShortToast does.
	 */
	public void showLongToast(String text) {
		if (getActivity() != null) {
			currentToast = Toast.makeText(getActivity(), text, 1);
			currentToast.show();
		} else {
			pendingMessage = text;
		}

	}

	/**
	 * Same three-line layout as getThemeComicInfo, but for a Comic, and a null comic also gives an
	 * empty string.
	 */
	protected String getComicInfoText(Comic comic) {
		if (comic == null) {
			return "";
		}
		StringBuffer content = (new StringBuffer()).append("作者："
				+ comic.getAuthor());
		String category = comic.getCategory_name();

		return (((StringBuffer) content.append((new StringBuilder()).append(
				"\n类型：").append(category).toString())).append((new StringBuilder())
				.append("\n收藏人数：").append(comic.getFavorite_count()).toString()))
				.toString();
	}

	/**
	 * Unlike the other info builders, this does not check comic for null. An empty update time
	 * leaves time at 0, and that 0 is still formatted.
	 */
	protected String getThemeInfoText(ThemeComic comic) {
		StringBuffer content = new StringBuffer();
		content.append("作者：" + comic.getAuthor()).append(
				"\n类型：" + comic.getCategory_name());
		long time = 0L;
		if (!TextUtils.isEmpty(comic.getLast_volume_updated_at()))
			time = AppUtils.parseTime(comic.getLast_volume_updated_at());
		content.append((new StringBuilder()).append("\n最后更新：")
				.append(AppUtils.formatTime(time)).toString());
		return content.toString();
	}

	/**
	 * Turns both null and "" into "", and returns any other value unchanged.
	 */
	protected String emptyIfNull(String value) {
		return !TextUtils.isEmpty(value) ? value : "";
	}

	/**
	 * The view's tag must be a ThemeInfo or null; a null tag does nothing.
	 */
	protected void onThemeTagClicked(View view) {
		ThemeInfo tag = (ThemeInfo) view.getTag();
		if (tag != null)
			openThemeLink(tag);
	}

	/**
	 * Every branch shows a resource toast, so nothing is queued when the fragment is detached.
	 */
	protected void showErrorResToast(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError)
			showResToast(R.string.error_timeout_hint);
		else if (error instanceof ServerError)
			showResToast(R.string.error_server_hint);
		else if (error instanceof NoConnectionError)
			showResToast(R.string.error_noconnection_hint);
		else
			showResToast(R.string.load_failed);
	}

	/**
	 * Uses the same finished == 1 rule as getStatusColor, applied to the comic's own value.
	 */
	protected int getFinishedColor(Comic comic) {
		return comic.getFinished() == 1 ? getResources()
				.getColor(R.color.comic_status_finished) : getResources().getColor(R.color.comic_status_serial);
	}

	/**
	 * Returns text instead of showing it, so callers can put it in statusText. The same pattern
	 * repeats below for likes, unlikes, comments, comic details and favorites.
	 */
	protected String getFetchErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError)
			return "获取数据失败，请求超时";
		if (error instanceof ServerError)
			return "哎呀，服务器开小差了";
		if (error instanceof NoConnectionError)
			return "获取数据失败，连接失败";
		else
			return "获取数据失败";
	}

	/**
	 * A null or empty timestamp formats time 0 instead of skipping the line.
	 */
	protected String getUpdateTimeText(String updatedAt) {
		long time = 0L;
		if (!TextUtils.isEmpty(updatedAt))
			time = AppUtils.parseTime(updatedAt);
		return (new StringBuilder()).append("更新：")
				.append(AppUtils.formatTime(time)).toString();
	}

	/**
	 * The view's tag must be a Comic or null; a null tag opens nothing.
	 */
	protected void onComicTagClicked(View view) {
		Comic tag = (Comic) view.getTag();
		if (tag != null)
			openComicDetail(tag);
	}

	protected String getLikeErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError)
			return "赞失败，请求超时";
		if (error instanceof ServerError)
			return "哎呀，服务器开小差了";
		if (error instanceof NoConnectionError)
			return "赞失败，连接失败";
		else
			return "赞失败";
	}

	protected String getComicStatusText(Comic comic) {
		return getUpdateStatusText(comic.getFinished(), comic.getLast_volume());
	}

	/**
	 * Returns a fixed fallback for null or empty names.
	 */
	protected String getDisplayNameOrUnknown(String displayName) {
		if (TextUtils.isEmpty(displayName))
			return "未知";
		else
			return displayName;
	}

	protected void showKeyboard(View v) {
		// Flag 1 is SHOW_IMPLICIT. This uses the manager without a null check, so it must run
		// before onDestroy() clears it.
		inputMethodManager.showSoftInput(v, 1);
	}

	/**
	 * Both views need the update flag and counted to be true. Only the left one is also hidden in
	 * compact mode. For example, isCompact true, flag true and counted true leaves the left view
	 * INVISIBLE and the right view VISIBLE. INVISIBLE keeps each view's layout space.
	 */
	protected void updateActionVisibility(boolean counted) {
		boolean noSerialMode = UmengUpdatePrefs.getSerialUpdateFlag(getActivity());
		if (leftActionView != null)
			leftActionView.setVisibility(!isCompact && noSerialMode && counted ? 
			   View.VISIBLE : View.INVISIBLE);
		if (rightActionView != null)
			rightActionView.setVisibility(noSerialMode && counted ? 
			    View.VISIBLE : View.INVISIBLE);
	}

	protected String getUnlikeErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError)
			return "取消赞失败，请求超时";
		if (error instanceof ServerError)
			return "哎呀，服务器开小差了";
		if (error instanceof NoConnectionError)
			return "取消赞失败，连接失败";
		else
			return "取消赞失败";
	}

	/**
	 * Returns a fixed fallback for a null or empty signature.
	 */
	protected String getSignatureOrDefault(String signature) {
		return !TextUtils.isEmpty(signature) ? signature : "这家伙还没写签名";
	}

	@Override
	public void onDestroyView() {
		// The loading views are reset after super, and the toast reference is dropped without
		// cancelling the toast.
		super.onDestroyView();
		showLoadingState();
		if (currentToast != null) {
			currentToast = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel(true);
		}
	}

	protected void onLoginChanged(boolean flag) {
	}

	protected String getLikeErrorHint(VolleyError error) {
		if (error instanceof TimeoutError)
			return "赞失败，请求超时";
		if (error instanceof ServerError)
			return "哎呀，服务器开小差了";
		if (error instanceof NoConnectionError)
			return "赞失败，连接失败";
		else
			return "赞失败";
	}

	/**
	 * Duration 0 is LENGTH_SHORT.
	 */
	public void showResToast(int resId) {
		// Unlike the string toasts, a resource toast is not queued when getActivity() is null; it is
		// dropped.
		if (getActivity() != null) {
			currentToast = Toast.makeText(getActivity(), resId, 0);
			currentToast.show();
		}
	}

	/**
	 * Shows the container and the spinner together, with the message as text.
	 */
	public void showLoadingMessage(String message) {
		if (hasLoadingViews()) {
			loadingContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText(message);
		}
	}

	protected void onSwipeEnabledChanged(boolean flag) {
	}

	/**
	 * For example, 5 becomes the label text followed by "(5)".
	 */
	protected String getSpitCountLabel(int spitCount) {
		return (new StringBuilder()).append("吐槽(").append(spitCount)
				.append(")").toString();
	}

	protected String getCancelLikeHint(VolleyError error) {
		if (error instanceof TimeoutError)
			return "取消赞失败，请求超时";
		if (error instanceof ServerError)
			return "哎呀，服务器开小差了";
		if (error instanceof NoConnectionError)
			return "取消赞失败，连接失败";
		else
			return "取消赞失败";
	}

	/**
	 * Shows the container with the message but hides the spinner, so an error does not look like
	 * loading.
	 */
	public void showErrorMessage(String errMsg) {
		if (hasLoadingViews()) {
			loadingContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setText(errMsg);
		}
	}

	protected void onDataFlagChanged(boolean flag) {
	}

	/**
	 * 1 selects the finished color and any other value selects the serial color.
	 */
	protected int getStatusColor(int finished) {
		return finished == 1 ? getResources()
				.getColor(R.color.comic_status_finished) : getResources().getColor(R.color.comic_status_serial);
	}

	/**
	 * The final fallback uses a queued string toast, while the other branches use resource toasts,
	 * which are dropped when detached.
	 */
	protected void showUserInfoError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError) {
			showResToast(R.string.load_userinfo_error_timeout_hint);
		} else if (error instanceof ServerError) {
			showResToast(R.string.error_server_hint);
		} else if (error instanceof NoConnectionError) {
			showResToast(R.string.load_userinfo_error_noconnection_hint);
		} else {
			showShortToast("获取用户信息失败");
		}
	}

	/**
	 * Token 22 queries recent rows for this comic with all columns.
	 */
	protected void queryComicRecords(String comicId) {
		queryHandler.startQuery(22, null, RecentContract.contentUri, null, "comic_id=?",
				new String[] { comicId }, null);
	}

	/**
	 * MessageDialog.newInstance receives which, and the dialog is shown under the tag "dialog" in
	 * this fragment's manager.
	 */
	protected void showDialogFragment(int which) {
		MessageDialog msgDialog = MessageDialog.newInstance(which);

		msgDialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * Same structure as showUserInfoError, with profile-update resources.
	 */
	protected void showProfileUpdateError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError) {
			showResToast(R.string.update_userinfo_error_timeout_hint);
		} else if (error instanceof ServerError) {
			showResToast(R.string.error_server_hint);
		} else if (error instanceof NoConnectionError) {
			showResToast(R.string.update_userinfo_error_noconnection_hint);
		} else {
			showShortToast("修改个人资料失败");
		}
	}

	/**
	 * Token 23 selects this comic's favorite rows that still have is_new = 1, the flag that
	 * markComicRead clears.
	 */
	protected void queryNewChapters(String comicId) {
		queryHandler.startQuery(23, null, FavoriteContract.contentUri, null,
				"is_new=? AND comic_id=?",
				new String[] { String.valueOf(1), comicId }, null);
	}

	/**
	 * Like showLoadingMessage, but the text comes from a string resource.
	 */
	public void showLoadingMessageRes(int resId) {
		if (hasLoadingViews()) {
			loadingContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText(resId);
		}
	}

	/**
	 * Same structure as showProfileUpdateError, with submit-specific resources.
	 */
	protected void showSubmitError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError)
			showResToast(R.string.submit_userinfo_error_timeout_hint);
		else if (error instanceof ServerError)
			showResToast(R.string.error_server_hint);
		else if (error instanceof NoConnectionError)
			showResToast(R.string.submit_userinfo_error_noconnection_hint);
		else
			showShortToast("提交失败");
	}

	/**
	 * Token 40 sets is_new to 0 on every favorite row for this comic, so queryNewChapters then
	 * matches none of them.
	 */
	protected void markComicRead(String comicId) {
		ContentValues values = (new ContentValues());
		values.put("is_new", Integer.valueOf(0));
		String where = "comic_id=?";
		String whereArgs[] = { comicId };

		queryHandler.startUpdate(40, null, FavoriteContract.contentUri, values,
				where, whereArgs);
	}

	/**
	 * Like showErrorMessage, but takes a resource id; it shows the container and hides the
	 * spinner.
	 */
	public void showHintRes(int resId) {
		if (hasLoadingViews()) {
			loadingContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setText(resId);
		}
	}

	/**
	 * Same structure as showLoginError, with device-registration texts.
	 */
	protected void showRegisterError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError)
			showShortToast("注册设备失败,请求超时");
		else if (error instanceof ServerError)
			showResToast(R.string.error_server_hint);
		else if (error instanceof NoConnectionError)
			showShortToast("注册设备失败,连接失败");
		else
			showShortToast("注册设备失败");
	}

	/**
	 * Token 60 deletes all favorite rows whose comic_id matches.
	 */
	protected void deleteComicRecords(String comicId) {
		queryHandler.startDelete(60,
				null, FavoriteContract.contentUri, "comic_id=?",
				new String[] { comicId });
	}

	protected String getCommentErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError)
			return "评论失败，请求超时";
		if (error instanceof ServerError)
			return "哎呀，服务器开小差了";
		if (error instanceof NoConnectionError)
			return "评论失败，连接失败";
		else
			return "评论失败";
	}
	
	/**
	 * Unlike the other show helpers, this one does not print the stack trace.
	 */
	protected void showComicDetailError(VolleyError error) {
		if (error instanceof TimeoutError) {
			showShortToast("获取漫画详情失败,请求超时");
		} else if (error instanceof ServerError) {
			showResToast(R.string.error_server_hint);
		} else if (error instanceof NoConnectionError) {
			showShortToast("获取漫画详情失败,连接失败");
		} else {
			showShortToast("获取漫画详情失败");
		}
	}

	protected String getComicDetailErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "获取漫画详情失败,请求超时";
		} else if (error instanceof ServerError) {
			return "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			return "获取漫画详情失败,连接失败";
		} else {
			return "获取漫画详情失败";
		}
	}
	
	/**
	 * Favorite-removal texts, following the same four-way order.
	 */
	protected String getCancelCollectErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "取消收藏失败,请求超时";
		} else if (error instanceof ServerError) {
			return "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			return "取消收藏失败,连接失败";
		} else {
			return "取消收藏失败";
		}
	}
	
	/**
	 * Favorite-add texts, following the same four-way order.
	 */
	protected String getAddCollectErrorMessage(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "添加收藏失败,请求超时";
		} else if (error instanceof ServerError) {
			return "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			return "添加收藏失败,连接失败";
		} else {
			return "添加收藏失败";
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, hideKeyboard and showKeyboard must not be called until onCreate(Bundle) sets the
		// manager again.
		inputMethodManager = null;
	}
	
}
