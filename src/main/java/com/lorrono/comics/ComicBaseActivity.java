/*
 * Base activity for the comic screens, holding shared UI and favorite plumbing. onCreate reads
 * display metrics, builds three image-loader option sets and loads eight slide and fade
 * animations; the show and hide helpers then start these on a given view, and the hide listeners
 * set the view GONE when the animation ends. The status helpers drive a layout, spinner and text
 * that findStatusViews must locate first, while showError, showInfo and their resource variants
 * post coded messages to an ActivityHandler that onDestroy drains and detaches. toggleFavorite
 * picks the logged-in user or the stored device id, checks the local favorites provider, and sends
 * add or remove requests through ApiRequests with listeners that hold this activity; with no
 * identity it re-registers the device through DeviceRegisterListener instead. A translucent night
 * overlay follows a preference or a FlagHolder event, and Volley errors map to per-action
 * messages.
 */
package com.lorrono.comics;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.comics.dialog.MessageDialog;
import com.lorrono.comics.event.FlagHolder;
import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.FavoriteContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.view.HeaderGridView;
import com.d.a.session.f;
import com.handmark.pulltorefresh.library.IPullToRefresh;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ComicBaseActivity extends android.support.v4.app.FragmentActivity {
	protected boolean loading = false;
	protected int pageIndex = 0;
	protected PushAgent pushAgent;

	/**
	 * Filled by onCreate before the rounded-corner radius is computed from it, and set to null in
	 * onDestroy.
	 */
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	private InputMethodManager inputMethodManager;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected ProgressBar progressBar;
	protected TextView statusText;
	protected ViewGroup statusLayout;

	/**
	 * Loaded once in onCreate and shared, so every view passed to the matching show or hide helper
	 * runs the same Animation instance; the helpers must not be called before onCreate.
	 */
	Animation slideInLeft;
	Animation slideOutRight;

	Animation slideInTop;
	Animation slideOutTop;

	Animation slideInBottom;
	Animation slideOutBottom;

	Animation slideInRight;
	Animation slideOutLeft;

	Animation fadeIn;
	Animation fadeOut;

	/**
	 * Built in onCreate; all three cache in memory and on disk and decode as RGB_565, only the two
	 * cover sets show ic_thumb while loading, and only the rounded set rounds corners.
	 */
	protected DisplayImageOptions coverOptions;
	protected DisplayImageOptions imageOptions;
	protected DisplayImageOptions roundedCoverOptions;

	protected String comicId;
	protected String comicName;
	protected String title;

	/**
	 * Sends markFavoriteRead for comicId; the first id argument is userId only when userType is 0
	 * and empty otherwise, the reply goes to a ReadHistoryListener bound to comicId, and failures
	 * go to a LogErrorListener.
	 */
	void fetchComic(final int userType, final String comicId, final String userId, String token) {
		ApiRequests.markFavoriteRead(getApplicationContext(), userType == 0 ? userId : "", userId, comicId, token, new ReadHistoryListener(this, comicId), new LogErrorListener(this));
	}

	/**
	 * Gets the PushAgent lazily, so the field stays null until this runs; DeviceRegisterListener
	 * calls this after a registration while the alias preference is still false.
	 */
	void syncPushRegistration() {
		if (pushAgent == null) {
			pushAgent = PushAgent.getInstance(getApplicationContext());
		}
		// 推送服务已注册时才执行
		if (pushAgent.isRegistered()) {
			new DeviceAliasTask(this).execute(null, null, null);
		}
	}


	/**
	 * Every status helper checks this and does nothing until findStatusViews has found all three
	 * views.
	 */
	private boolean areStatusViewsReady() {
		return statusLayout != null && progressBar != null && statusText != null;
	}

	protected void onInitViews() { }

	/**
	 * Posts message code 2 with the resource id as its object instead of touching views directly;
	 * showError, showInfo and showInfoRes use codes 0, 1 and 3 the same way.
	 */
	public void showErrorRes(int resId) {
		handler.sendMessage(Message.obtain(handler, 2, resId));
	}

	/**
	 * Passes userType, userId and token straight to fetchFavorites; ComicsListener receives the
	 * result and RetryErrorListener the failure.
	 */
	protected void loadComicDetail(int userType, String userId, String token) {
		ApiRequests.fetchFavorites(getApplicationContext(), userType, userId, token, new ComicsListener(this), new RetryErrorListener(this));
	}

	/**
	 * Shows the loading text, then sends removeFavorite; the first id argument is empty when
	 * userType is 1 and userId otherwise, and RemoveFavoriteListener receives comicId along with
	 * the reply.
	 */
	protected void cancelFavorite(final int userType, final String comicId, final String userId, String token) {
		showLoadingText("取消收藏中...");
		ApiRequests.removeFavorite(getApplicationContext(),
				userType == 1 ? "" : userId, userId, comicId, token,
				new RemoveFavoriteListener(this, comicId), new ToastErrorListener(this));
	}

	protected void applyNightMode(View rootView) {
		// Other code must use this exact key string, as written, to share the night-mode flag.
		setNightOverlay(rootView, Prefs.getBoolean(this, "ngith_mode_key"));
	}

	/**
	 * A non-null rootView must be a ViewGroup because it is cast to add or remove the overlay; a
	 * null rootView, or hiding when no overlay exists, does nothing.
	 */
	protected void setNightOverlay(View rootView, boolean showOverlay) {
		if (rootView != null) {
			if (showOverlay) {
				View overlay = new View(this);
				overlay.setId(R.id.night_overlay);
				overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				// ARGB color with alpha 0xAA, black at about 67 percent opacity, dimming
				// everything beneath it.
				overlay.setBackgroundColor(0xAA000000);
				// The previous overlay is removed first so repeated calls do not stack overlays,
				// and the new one is added last so it draws above the root's other children.
				View old = rootView.findViewById(overlay.getId());
				if (old != null) {
					((ViewGroup)rootView).removeView(old);
				}
				((ViewGroup)rootView).addView(overlay);
			} else {
				View old = rootView.findViewById(R.id.night_overlay);
				if (old != null) {
					((ViewGroup)rootView).removeView(old);
				}
			}
		}
	}

	/**
	 * Prints the stack trace, then picks a message by Volley error type; ServerError uses the
	 * server_error string resource and the others use literal text, all shown through the handler.
	 */
	protected void showFetchError(VolleyError error) {
		error.printStackTrace();
		if (error instanceof TimeoutError) {
			showError("获取失败,请求超时");
		} else if (error instanceof ServerError) {
			showErrorRes(R.string.server_error);
		} else if (error instanceof NoConnectionError) {
			showError("获取失败,连接失败");
		} else {
			showError("获取失败");
		}
	}

	protected void stopPullRefresh(IPullToRefresh<HeaderGridView> pullToRefreshGridView) {
		if (pullToRefreshGridView != null) {
			pullToRefreshGridView.onRefreshComplete();
		}
	}

	/**
	 * Registers this device with the server; DeviceRegisterListener stores the returned id and
	 * reloads favorites when reloadFavorite is true, while ReloadErrorListener takes failures.
	 */
	protected void loadFavoriteStatus(final boolean reloadFavorite, final int userType) {
		ApiRequests.registerDevice(getApplicationContext(), userType, new DeviceRegisterListener(this, reloadFavorite), new ReloadErrorListener(this));
	}

	/**
	 * With silent true no loading text is shown, and the error listener gets the flag too; the
	 * first id argument is empty when userType is 0, the opposite of cancelFavorite, which tests
	 * for 1.
	 */
	protected void addFavorite(final boolean silent, final int userType, final String comicId, final String userId, String token) {
		if (!silent) {
			showLoadingText("添加收藏中...");
		}
		ApiRequests.addFavorite(getApplicationContext(),
				userType == 0 ? "" : userId, userId, comicId, token,
				new AddFavoriteListener(this, comicId, silent),
				new RemoveFavoriteErrorListener(this, silent));
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("comic_id", comicId);
			if (userType == 0) {
				jsonObject.put("device_id", userId);
			} else {
				jsonObject.put("user_id", userId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void showInfoRes(int resId) {
		handler.sendMessage(Message.obtain(handler, 3, resId));
	}

	protected void showViewBottom(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(slideInBottom);
		}
	}

	/**
	 * True when the local favorites provider holds at least one row with this comic_id; the
	 * finally block closes the cursor whether moveToFirst returns or throws.
	 */
	protected boolean isComicFavorited(String comicId) {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(FavoriteContract.contentUri, null,
					"comic_id=?", new String[] { comicId }, null);
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	protected void showComicDetailError(VolleyError error) {
		if (error instanceof TimeoutError) {
			showError("获取漫画详情失败,请求超时");
		} else if (error instanceof ServerError) {
			showErrorRes(R.string.server_error);
		} else if (error instanceof NoConnectionError) {
			showError("获取漫画详情失败,连接失败");
		} else {
			showError("获取漫画详情失败");
		}
	}

	/**
	 * Posts code 0 with the text, so Volley listeners and other callbacks can report errors
	 * without touching views themselves.
	 */
	public void showError(String message) {
		handler.sendMessage(Message.obtain(handler, 0, message));
	}

	public void showInfo(String message) {
		handler.sendMessage(Message.obtain(handler, 1, message));
	}

	public void showMessage(String message) {
		showError(message);
	}

	protected void showViewLeft(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(slideInLeft);
		}
	}

	/**
	 * Starts from the generic failure text and replaces it for timeout, server or no-connection
	 * errors; ServerError gives the same wording in all four message builders.
	 */
	protected String getUnfavoriteErrorMessage(VolleyError error) {
		String message = "取消收藏失败";
		if (error instanceof TimeoutError) {
			message = "取消收藏失败,请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "取消收藏失败,连接失败";
		}
		return message;
	}

	/**
	 * Loading variants keep the spinner visible; the Status variants do the same but hide it.
	 */
	public void showLoadingRes(int resId) {
		if (areStatusViewsReady()) {
			statusLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText(resId);
		}
	}

	protected void onFavoriteStateChanged(boolean favorited) { }

	protected String getFavoriteErrorMessage(VolleyError error) {
		String message = "添加收藏失败";
		if (error instanceof TimeoutError) {
			message = "添加收藏失败,请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "添加收藏失败,连接失败";
		}
		return message;
	}

	public void showStatusRes(int resId) {
		if (areStatusViewsReady()) {
			statusLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setText(resId);
		}
	}

	protected void hideViewRight(View view) {
		if (view != null) {
			// The shared animation holds a single listener, so each call replaces the one bound to
			// the view hidden before; RightHideListener receives this view for the end of the
			// animation.
			slideOutRight.setAnimationListener(new RightHideListener(this, view));
			view.startAnimation(slideOutRight);
		}
	}

	public void showLoadingText(String text) {
		if (areStatusViewsReady()) {
			statusLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText(text);
		}
	}

	protected String getComicDetailErrorMessage(VolleyError error) {
		String message = "获取漫画详情失败";
		if (error instanceof TimeoutError) {
			message = "获取漫画详情失败,请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "获取漫画详情失败,连接失败";
		}
		return message;
	}

	public void showMessageDialog(int resId) {
		MessageDialog.newInstance(resId).show(getSupportFragmentManager(), "dialog");
	}

	protected void hideViewBottom(View view) {
		if (view != null) {
			slideOutBottom.setAnimationListener(new FadeOutAnimListener(this, view));
			view.startAnimation(slideOutBottom);
		}
	}

	public void showStatusText(String text) {
		if (areStatusViewsReady()) {
			statusLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setText(text);
		}
	}

	protected String getUnlikeErrorMessage(VolleyError error) {
		String message = "取消赞失败";
		if (error instanceof TimeoutError) {
			message = "取消赞失败，请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "取消赞失败，连接失败";
		}
		return message;
	}

	/**
	 * Returns "" for both null and empty input and the value itself otherwise, so callers never
	 * get null.
	 */
	protected String emptyIfNull(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	protected void showViewRight(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(slideInRight);
		}
	}

	protected String getLikeErrorMessage(VolleyError error) {
		String message = "赞失败";
		if (error instanceof TimeoutError) {
			message = "赞失败，请求超时";
		} else if (error instanceof ServerError) {
			message = "哎呀，服务器开小差了";
		} else if (error instanceof NoConnectionError) {
			message = "赞失败，连接失败";
		}
		return message;
	}

	protected void hideViewLeft(View view) {
		if (view != null) {
			slideOutLeft.setAnimationListener(new LeftHideListener(this, view));
			view.startAnimation(slideOutLeft);
		}
	}

	/**
	 * Created with this activity; onDestroy removes its pending messages and breaks its link back
	 * here.
	 */
	protected final ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Call after the content view is set; a missing id leaves its field null, and every status
	 * helper then does nothing.
	 */
	protected void findStatusViews() {
		statusLayout = (ViewGroup)findViewById(R.id.status_layout);
		progressBar = (ProgressBar)findViewById(R.id.status_progress_bar);
		statusText = (TextView)findViewById(R.id.status_text);
	}

	protected void showViewTop(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(slideInTop);
		}
	}

	/**
	 * Also restores the spinner to VISIBLE and clears the text, so the strip is back in its
	 * loading state for the next show call.
	 */
	public void hideStatus() {
		if (areStatusViewsReady()) {
			statusLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			statusText.setText("");
		}
	}

	protected void hideViewTop(View view) {
		if (view != null) {
			slideOutTop.setAnimationListener(new TopHideListener(this, view));
			view.startAnimation(slideOutTop);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending messages with codes 0, 1, 2, 10, 20 and 99, nulls the handler's toast
		// and clears its activityRef, so queued work no longer holds this destroyed activity.
		inputMethodManager = null;
		displayMetrics = null;
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(10);
		handler.removeMessages(20);
		handler.removeMessages(99);
		handler.toast = null;
		handler.activityRef.clear();
	}

	protected void showViewFade(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.startAnimation(fadeIn);
		}
	}

	/**
	 * Applies the event's flag to the view with id layout_root; if the layout has none,
	 * findViewById gives null and nothing changes.
	 */
	public void onEvent(final FlagHolder flagReply) {
		setNightOverlay(findViewById(R.id.layout_root), flagReply.getFlag());
	}

	/**
	 * Hook that toggleFavorite calls on the branches that send no add request.
	 */
	protected void onFavoriteFinished() {

	}

	protected void hideViewFade(View view) {
		if (view != null) {
			fadeOut.setAnimationListener(new FadeHideListener(this, view));
			view.startAnimation(fadeOut);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a().a(getApplicationContext());
	}

	/**
	 * A logged-in user (non-zero id) wins over the device id. For example, user 42 with no
	 * favorite row leads to addFavorite(silent, 1, comicId, "42", token), whose first id argument
	 * is then "42"; a device-only session "7" leads to addFavorite(silent, 0, comicId, "7", ""),
	 * whose first argument is "".
	 */
	protected void toggleFavorite(final boolean silent) {
		String deviceId = UserSession.getDeviceId(getApplicationContext());
		User user = UserSession.getUser(getApplicationContext());
		int userId = 0;
		String token = "";
		if (user != null) {
			userId = user.getId();
			token = user.getToken();
		}
		// No identity at all: a visible toggle re-registers the device without reloading favorites
		// and reports failure, while a silent one skips both.
		if (TextUtils.isEmpty(deviceId) && userId == 0) {
			if (!silent) {
				loadFavoriteStatus(false, userId);
				showError("收藏失败，请重试");
			}
			onFavoriteFinished();
		} else if (isComicFavorited(comicId)) {
			if (!silent) {
				if (userId != 0) {
					cancelFavorite(0, comicId, String.valueOf(userId), token);
				} else {
					cancelFavorite(1, comicId, deviceId, "");
				}
			}
			onFavoriteFinished();
		} else {
			if (userId != 0) {
				addFavorite(silent, 1, comicId, String.valueOf(userId), token);
			} else {
				addFavorite(silent, 0, comicId, deviceId, "");
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the corner radius below, which converts dp with these metrics.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
		// the cost of alpha.
		coverOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_thumb)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Converts 4 dp to pixels for the corner radius; at density 2.0 this is 8.0, cast to 8,
		// and at 1.5 it is 6.
		float offsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);

		roundedCoverOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer((int) offsetPx))
				.showImageOnLoading(R.drawable.ic_thumb)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).considerExifParams(true).build();

		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

		slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
		slideInTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);

		slideOutBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
		slideInBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);

		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);

		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
	}
}
