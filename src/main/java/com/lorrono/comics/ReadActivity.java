/*
 * Drives the comic reading screen: it takes a comic id and section id from the launching intent or
 * a VIEW URI, loads the comic row, its section list and the section's picture URLs through
 * numbered CursorLoaders, and shows the pictures either in a horizontal pager (page mode) or in a
 * vertical ListView (list and hybrid modes). State shared with ComicReaderActivity (pictures,
 * pageIndex2, comicId, sectionId, listType and the panels) is read and written by every handler.
 * The loading order is: onCreate starts loader 1; its result restarts loader 3; the first
 * section-list result with a known sectionId calls checkSectionCached; and the onCachedSection and
 * onUncachedSection hooks restart loader 2 or loader 0, whose rows fill pictures. Taps, volume
 * keys, the seek bars and menu buttons are all turned into page turns, list scrolls, section jumps
 * and panel toggles.
 */
package com.lorrono.comics;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ReadPictureV2;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.RecentContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.BrightnessUtil;
import com.lorrono.comics.util.ClickDebouncer;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.WindowUtil;
import com.lorrono.comics.view.BitmapPagerAdapter;
import com.lorrono.comics.view.CustomViewPager;
import com.lorrono.comics.view.EdgeScrollListener;
import com.lorrono.comics.view.HeaderGridView;
import com.lorrono.comics.view.ImageLinearLayout;
import com.lorrono.comics.view.PicassoViewPager;
import com.lorrono.comics.view.ReadControl;
import com.lorrono.comics.view.ReadRelativeLayout;
import com.lorrono.comics.view.RegionTips;
import com.lorrono.comics.view.VerticalSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ReadActivity extends ComicReaderActivity implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AbsListView.OnScrollListener, SeekBar.OnSeekBarChangeListener, ReadControl {

	private TextView handTypeText;

	private LinearLayout contentPanel;
	private LinearLayout controlPanel;

	private TextView orientationText;

	private SimpleAdapter menuAdapter;
	private GridView chapterGrid;

	private ReadRelativeLayout readLayout;

	private RegionTips regionTips;

	/**
	 * True until the first list onScroll callback after creation, which is then ignored so that
	 * callback does not update the page indicator or the section hints.
	 */
	private boolean skipNextScroll = true;

	boolean hasPrevious = true;
	boolean hasNext = true;

	/**
	 * Set to true just before each programmatic pager page change in turnToPrevPage and
	 * turnToNextPage.
	 */
	boolean pagerScrolling = false;

	/**
	 * Built in initIntentFilter and used in onResume to register readerReceiver, which onPause
	 * unregisters; the pair must stay symmetric.
	 */
	private IntentFilter intentFilter;

	BroadcastReceiver readerReceiver = new ReaderReceiver(this);
	ClickDebouncer readerSettings = new ClickDebouncer();

	/**
	 * Shorter and longer screen edges in pixels, independent of rotation; list scrolling steps are
	 * two thirds of screenShortSide.
	 */
	int screenShortSide;
	int screenLongSide;

	StorageHelper comicManager;

	VerticalSeekBar brightnessBar;
	CheckBox autoBrightnessBox;

	EdgeScrollListener edgeScrollListener = new ReadMenuListener(this);

	/**
	 * When true, the next section-list result that has a non-empty sectionId calls
	 * checkSectionCached once and clears the flag; refreshReader sets it again when the reading
	 * style changes.
	 */
	private boolean needsReload = true;

	/**
	 * Sets up page mode: the CustomViewPager gets ReadPagerAdapter over the shared pictures list,
	 * plus the edge-scroll and page-change listeners that react to page turns.
	 */
	private void initViewPager() {
		loadingOverlay = (ViewGroup) findViewById(R.id.img_loading_viewpager);
		loadingOverlay.setOnClickListener(this);
		loadingImageView = (ImageView) findViewById(R.id.pb_viewpager);

		pictureViewPager = (CustomViewPager) findViewById(R.id.vp_pic);
		// 20 pixels of gap between adjacent pages while swiping.
		pictureViewPager.setPageMargin(20);
		pictureViewPager.setEdgeScroll(edgeScrollListener);

		controlAdapter = new ReadPagerAdapter(this, pictures);
		pictureViewPager.setAdapter(controlAdapter);
		pictureViewPager.setOnPageChangeListener(new ReadPageChangeListener(
				this));
	}

	/**
	 * Sets up list and hybrid modes: a ListView backed by ReadGridAdapter over the same pictures
	 * list as the pager, so both views show one data set.
	 */
	private void initListView() {
		sectionHintView = (TextView) findViewById(R.id.tv_hint_left);
		sectionHintView.setOnClickListener(this);
		retryHintView = (TextView) findViewById(R.id.tv_hint_right);
		retryHintView.setOnClickListener(this);

		sectionListView = (ListView) findViewById(R.id.lv_pic);
		sectionListView.setVerticalScrollBarEnabled(false);
		// A zero cache color hint and a transparent selector keep the list from painting a solid
		// background while scrolling or a highlight on touch.
		sectionListView.setCacheColorHint(0);
		sectionListView.setOnScrollListener(this);
		sectionListView.setSelector(new ColorDrawable(0));

		pictureAdapter = new ReadGridAdapter(this, pictures);
		sectionListView.setAdapter(pictureAdapter);
	}

	/**
	 * Battery, connectivity, minute tick and clock or time-zone changes are the broadcasts
	 * readerReceiver gets while the activity is resumed.
	 */
	private void initIntentFilter() {
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		intentFilter.addAction(Intent.ACTION_TIME_TICK);

		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
	}

	/**
	 * Shows the tap-zone tips only on the first run; the preference is written before the tips are
	 * shown, so they appear at most once per install.
	 */
	private void showReaderHint() {
		boolean shown = Prefs.getBoolean(getApplicationContext(),
				"show_reader_hint_key");

		if (!shown) {
			Prefs.putBoolean(getApplicationContext(), "show_reader_hint_key",
					true);

			int type = Prefs.getInt(this, "read_hand_type");
			if (regionTips != null) {
				regionTips.applyState(type);
			}
		}
	}

	/**
	 * Wires the reading surface, the loading screen and the previous and next section buttons;
	 * regionTips starts in state 2, which is also the state a tap on the tips restores.
	 */
	private void initReaderControls() {
		readLayout = (ReadRelativeLayout) findViewById(R.id.rl_read);
		readLayout.setReadControl(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		loadingLayout.setOnClickListener(this);
		findViewById(R.id.btn_refresh_chapter).setOnClickListener(this);

		bottomBar = (LinearLayout) findViewById(R.id.ll_nav_bar);
		bottomBar.setOnClickListener(this);
		prevSectionButton = (TextView) findViewById(R.id.btn_prev);
		prevSectionButton.setOnClickListener(this);
		nextSectionButton = (TextView) findViewById(R.id.btn_next);
		nextSectionButton.setOnClickListener(this);

		regionTips = (RegionTips) findViewById(R.id.rt_read);
		regionTips.setOnClickListener(this);
		regionTips.applyState(2);
	}

	private void initInfoViews() {
		infoView = (TextView) findViewById(R.id.tv_info);
		thumbnailContainer = (LinearLayout) findViewById(R.id.ll_reading_bar);
		thumbnailContainer.setOnClickListener(this);
	}

	/**
	 * Restores brightness: loadBrightness returns the stored level, which positions the vertical
	 * seek bar. When user_brightness_key is set the system brightness is applied; otherwise the
	 * seek bar's progress is applied to the window and dim overlay.
	 */
	private void initBrightness() {
		overlayView = findViewById(R.id.dim_overlay);

		int brightness = BrightnessUtil.loadBrightness(this, getWindow(), overlayView);

		zoomPanel = (ViewGroup) findViewById(R.id.rl_left_menu);
		brightnessBar = (VerticalSeekBar) findViewById(R.id.sb_brightness);
		brightnessBar.setOnSeekBarChangeListener(new ReadSeekBarListener(this));

		BrightnessUtil.setSeekBarProgress(brightnessBar, brightness);

		boolean userBrightness = Prefs.getBoolean(getApplicationContext(),
				"user_brightness_key");

		if (userBrightness) {
			BrightnessUtil.applySystemBrightness(getApplicationContext(), getWindow(),
					overlayView);
		} else {
			BrightnessUtil.applyBrightness(getApplicationContext(), getWindow(),
					overlayView, brightnessBar.getProgress());
		}

		// The checkbox mirrors user_brightness_key; its listener handles later changes.
		autoBrightnessBox = (CheckBox) findViewById(R.id.cb_auto_mode);
		autoBrightnessBox.setChecked(userBrightness);
		autoBrightnessBox
				.setOnCheckedChangeListener(new ReadBrightnessListener(this));
	}

	/**
	 * The section grid starts with a null cursor; loader 3 swaps in the section rows later, and
	 * SectionBinder formats each cell instead of the plain comic_id text binding.
	 */
	private void initChapterGrid() {
		findViewById(R.id.btn_timeline).setOnClickListener(this);
		findViewById(R.id.btn_labeltime).setOnClickListener(this);
		findViewById(R.id.btn_feedback).setOnClickListener(this);

		sectionAdapter = new android.support.v4.widget.SimpleCursorAdapter(this, R.layout.card_section, null,
				new String[] { "comic_id" }, new int[] { R.id.tv_section }, 0);
		sectionAdapter.setViewBinder(new SectionBinder(this));

		thumbnailGrid = (HeaderGridView) findViewById(R.id.gv_timeline);
		thumbnailGrid.addHeaderView(createStatusView());
		thumbnailGrid.setAdapter(sectionAdapter);
	}

	/**
	 * Builds the bottom toolbar: page counter, page seek bar, orientation, hand, zone, crop and
	 * settings buttons, and the share menu grid.
	 */
	private void initBottomBar() {
		pageCountView = (TextView) findViewById(R.id.tv_page_num);
		TextPaint paint = pageCountView.getPaint();
		// The counter's width is fixed to the measured width of " 123/123 ", so the label does not
		// resize as the page digits change.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) paint.measureText(" 123/123 "),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pageCountView.setLayoutParams(lp);

		pageSeekBar = (SeekBar) findViewById(R.id.sb_page);
		pageSeekBar.setOnSeekBarChangeListener(this);

		orientationText = (TextView) findViewById(R.id.tv_screen_type);
		orientationText.setOnClickListener(this);

		handTypeText = (TextView) findViewById(R.id.tv_hand);
		handTypeText.setOnClickListener(this);

		findViewById(R.id.tv_zone).setOnClickListener(this);
		cropToggleView = (TextView) findViewById(R.id.tv_double);
		cropToggleView.setOnClickListener(this);

		findViewById(R.id.tv_settings).setOnClickListener(this);

		initMenuGrid();

		// Hand type 0 picks the left-hand label and icon; any other stored value picks the
		// right-hand ones.
		int tappingType = Prefs.getInt(this, "read_hand_type");
		handTypeText
				.setText(tappingType == 0 ? "左手翻页" : "右手翻页");
		handTypeText
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						tappingType == 0 ? R.drawable.button_tap_left_selecter
								: R.drawable.button_tap_right_selecter, 0, 0);
	}

	private void initViews() {
		topPanel = (ViewGroup) findViewById(R.id.rl_top_menu);
		leftPanel = (ViewGroup) findViewById(R.id.ll_top_menu);
		rightPanel = (ViewGroup) findViewById(R.id.rl_right_menu);
		bottomPanel = (ViewGroup) findViewById(R.id.rl_bottom_menu);

		contentPanel = (LinearLayout) findViewById(R.id.timeline_anchor);
		controlPanel = (LinearLayout) findViewById(R.id.control_anchor);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setOnClickListener(this);
		titleView.setOnLongClickListener(new ReadLongClickListener(this));

		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**
	 * Fills the share menu from shareItems, which initShareItems builds; each item maps its icon
	 * and name keys onto the card_menu layout.
	 */
	private void initMenuGrid() {
		initShareItems(true);

		findViewById(R.id.btn_hide_menu).setOnClickListener(this);

		menuPanel = (ViewGroup) findViewById(R.id.menu_panel);

		menuAdapter = new SimpleAdapter(getApplicationContext(),
				shareItems, R.layout.card_menu,
				new String[] { "icon", "name" }, new int[] {
						R.id.iv_item_icon, R.id.tv_item_name });
		chapterGrid = (GridView) findViewById(R.id.gv_menu);
		chapterGrid.setAdapter(menuAdapter);
		chapterGrid.setOnItemClickListener(new ReadItemClickListener(this));
	}

	private void dismissOverlays() {
	}

	/**
	 * Opens the share menu only if a bitmap of the current picture is available: taken from the
	 * list in list or hybrid mode, otherwise from the pager page at pageIndex2. When no bitmap is
	 * available an error hint is shown instead.
	 */
	private void toggleChapterList() {
		Bitmap pictureBitmap = null;

		if (isListLayout() || isHybridLayout()) {
			pictureBitmap = getListBitmap(sectionListView);
		} else {
			pictureBitmap = getPagerBitmap(pictureViewPager, pageIndex2);
		}

		if (pictureBitmap != null) {
			showViewLeft(menuPanel);
		} else {
			showErrorRes(R.string.error_thumbnail);
		}
	}

	/**
	 * Runs only when hideMenuIfShown returns true. It fades the section grid panel in or out;
	 * outside list layout the zoom panel slides away while the grid is visible and comes back when
	 * it hides. Before showing, the grid scrolls to the current sectionIndex.
	 */
	private void toggleBottomPanel() {
		if (hideMenuIfShown()) {
			boolean isVisible = bottomPanel.getVisibility() == View.VISIBLE;
			if (!isVisible) {
				thumbnailGrid.setSelection(sectionIndex);

				if (!isListLayout())
					hideViewLeft(zoomPanel);

				showViewFade(bottomPanel);
			} else {
				if (!isListLayout())
					showViewRight(zoomPanel);

				hideViewFade(bottomPanel);
			}
		}
	}

	/**
	 * Applies the layout for the current mode, which is taken from isListLayout(). List layout
	 * locks the screen to sensor landscape and page layout to portrait. Panel weights, labels,
	 * grid columns and visibility of the pager and the list surface follow from this. When update
	 * is true, the current page index is mapped into the new layout and scrolled to.
	 */
	private void applyLayout(int orientation, int style, boolean update) {
		boolean land = isListLayout();

		if (regionTips != null) {
			regionTips.setLand(land);
		}

		if (sectionHintView != null && retryHintView != null) {
			sectionHintView.setVisibility(View.GONE);
			retryHintView.setVisibility(View.GONE);
		}

		// The requested orientation is only set when it differs from the current request, so
		// repeated calls do not request the same orientation again.
		if (land) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		} else {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		if (leftPanel != null) {
			LinearLayout left = (LinearLayout) leftPanel;
			left.setOrientation(land ? LinearLayout.HORIZONTAL
					: LinearLayout.VERTICAL);
		}

		LinearLayout.LayoutParams portaitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Landscape gives the content panel weight 3 and the control panel weight 2 with zero
		// width, so within a shared row the content panel takes three fifths of the space.
		LinearLayout.LayoutParams landscapeLeftParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
		LinearLayout.LayoutParams landscapeParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

		if (land) {
			if (contentPanel != null) {
				contentPanel.setLayoutParams(landscapeLeftParams);
			}
		} else {
			if (contentPanel != null) {
				contentPanel.setLayoutParams(portaitParams);
			}
		}

		if (controlPanel != null) {
			controlPanel.setLayoutParams(land ? landscapeParams
					: portaitParams);
		}

		if (orientationText != null) {
			orientationText.setText(land ? "竖屏" : "横屏");
			orientationText
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							land ? R.drawable.button_menu_vertical_selecter
									: R.drawable.button_menu_horizontal_selecter,
							0, 0);
		}

		// The menu grid uses 6 columns in landscape and 4 in portrait.
		if (chapterGrid != null)
			chapterGrid.setNumColumns(land ? 6 : 4);

		if (handTypeText != null)
			handTypeText.setVisibility(land ? View.GONE : View.VISIBLE);

		// When the reading direction is reversed, the index is mirrored from the end, because the
		// adapter then presents pictures in the opposite order. With 20 pictures, index 3 becomes
		// 20 - 1 - 3 = 16.
		if (update) {
			if (pictures.size() > 0) {
				if (land) {
					if (isForwardReading()) {
						if (!isDirectionReversed()) {
							pictureAdapter.notifyDataSetChanged();
						}

						scrollToPicture(pageIndex2, false, true);
					} else {
						pictureAdapter.notifyDataSetChanged();

						if (isDirectionReversed()) {
							pageIndex2 = pictures.size() - 1 - pageIndex2;
						}

						scrollToPicture(pageIndex2, false, true);
					}
				} else {
					if (!isDirectionReversed()) {
						pictureAdapter.notifyDataSetChanged();
						scrollToPicture(pageIndex2, false, true);
					} else {
						if (isForwardReading()) {
							scrollToPicture(pageIndex2, false, true);
						} else {
							pageIndex2 = pictures.size() - 1 - pageIndex2;

							scrollToPicture(pageIndex2, false, true);
						}
					}
				}
			}

			// Refreshed even when pictures is empty, so the indicator matches the mapped index.
			updatePageIndicator(pageIndex2);
		}

		// Page mode shows only the pager; list and hybrid modes show only the read layout holding
		// the ListView.
		if (pictureViewPager != null)
			pictureViewPager.setVisibility((land || isHybridLayout()) ? View.GONE
					: View.VISIBLE);
		if (readLayout != null) {
			readLayout.setVisibility((land || isHybridLayout()) ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * Accepts either explicit comic_id and section_id extras (no action) or a VIEW intent whose
	 * URI DeepLinks splits into at least two ids. Any other action leaves comicId empty.
	 */
	private void parseIntent(Intent args) {
		// Reset first so that a failed parse leaves an empty id, which isInvalidComicId rejects.
		// sectionId is not reset, so it keeps its previous value when the URI yields fewer than
		// two segments.
		comicId = "";

		if (args != null) {
			String action = args.getAction();

			if (TextUtils.isEmpty(action)) {
				comicId = args.getStringExtra("comic_id");
				sectionId = args.getStringExtra("section_id");
			} else if (action.equals("android.intent.action.VIEW")) {
				Uri uri = args.getData();
				if (uri != null) {
					String[] ids = DeepLinks.parseRcPathSegments(uri);
					if (ids != null && ids.length > 1) {
						comicId = ids[0];
						sectionId = ids[1];
					}
				}
			}
		}
	}

	void loadImageFile(File pictureFile, DisplayImageOptions options,
			ImageAware listener, ImageLoadingListener progressListener) {
		if (imageLoader != null) {
			imageLoader.displayImage("file://" + pictureFile.getPath(),
					listener, options, progressListener);
		}
	}

	/**
	 * Flips the split (cut) state of one picture. In page mode the target must be a
	 * PicassoViewPager with a BitmapPagerAdapter; in list or hybrid mode it must be an
	 * ImageLinearLayout. Any other target is ignored. The model picture is updated from the view's
	 * old state before the view itself is flipped, so both end up with the same new value;
	 * swapping the two calls would store the inverted value.
	 */
	private void toggleViewCut(boolean fromUser, View target) {
		if (!isListLayout() && !isHybridLayout()) {
			if (target != null && target instanceof PicassoViewPager) {
				PicassoViewPager picturePager = (PicassoViewPager) target;

				if (picturePager != null) {
					android.support.v4.view.PagerAdapter adapter = 
							picturePager.getAdapter();

					if (adapter != null
							&& adapter instanceof BitmapPagerAdapter) {
						// The model is found through the displayed page index in page mode, and
						// through the row's stored position in list mode.
						int section = getDisplayPageIndex();
						ReadPictureV2 picture = pictures.get(section);
						picture.setCut(!picturePager.isCut());

						picturePager.setCut(!picturePager.isCut());
						picturePager.loadPages(fromUser);

						updateCropToggle(picturePager.isCut());
					}
				}
			}
		} else {
			if (sectionListView != null && target != null) {
				if (target instanceof ImageLinearLayout) {
					ImageLinearLayout view = (ImageLinearLayout) target;

					int position = view.getPosition();

					ReadPictureV2 pictureV2 = (ReadPictureV2) sectionListView
							.getItemAtPosition(position);
					pictureV2.setCut(!view.isCut());

					view.setCut(!view.isCut());
					view.showSplitImages(fromUser);
					updateCropToggle(view.isCut());
				}
			}
		}
	}

	/**
	 * Re-reads reader preferences after the settings screen or a restart, and re-queries when the
	 * style or direction changed. The three flags come from onStart and report which of
	 * orientation, style and direction changed since the last start.
	 */
	private void refreshReader(boolean portOrientation, boolean portStyle,
			boolean portDirection) {
		showThumbnails = Prefs.getBoolean(
				getApplicationContext(), "show_reader_info_key");

		thumbnailContainer
				.setVisibility(showThumbnails ? View.VISIBLE : View.GONE);

		// pendingReload holds the volume-key paging preference; onKeyDown and onKeyUp only
		// intercept the volume keys while it is true.
		pendingReload = Prefs
				.getBoolean(this, "use_volume_page_control_key");

		boolean userBrightness = Prefs.getBoolean(getApplicationContext(),
				"user_brightness_key");

		autoBrightnessBox.setChecked(userBrightness);

		boolean showVirtualButton = Prefs.getBoolean(
				getApplicationContext(), "hide_virtual_key_44_key");
		// With the navigation bar hidden, real metrics are used, so they include the area the bar
		// would cover. Either way the shorter edge goes to screenShortSide: 1080x1920 or 1920x1080
		// both give 1080 and 1920. Below API 17 the sides keep their earlier values.
		if (showVirtualButton) {
			WindowUtil.hideNavigationBar(getWindow());

			if (Build.VERSION.SDK_INT >= 17) {
				getWindowManager().getDefaultDisplay().getRealMetrics(
						displayMetrics);

				if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
					screenShortSide = displayMetrics.heightPixels;
					screenLongSide = displayMetrics.widthPixels;
				} else {
					screenShortSide = displayMetrics.widthPixels;
					screenLongSide = displayMetrics.heightPixels;
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= 17) {
				getWindowManager().getDefaultDisplay().getMetrics(
						displayMetrics);

				if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
					screenShortSide = displayMetrics.heightPixels;
					screenLongSide = displayMetrics.widthPixels;
				} else {
					screenShortSide = displayMetrics.widthPixels;
					screenLongSide = displayMetrics.heightPixels;
				}
			}
		}

		applyNightMode(findViewById(R.id.rl_menu));

		// A style change, or a direction change while the direction is reversed, clears the
		// picture list and restarts the load chain from loader 1. If the stored recent entry is
		// for this same section, its saved page is kept as the start index.
		if (portStyle
				|| (isDirectionReversed() && portDirection)) {
			needsReload = true;

			ComicStore db = new ComicStore(this);

			Recent recent = null;

			try {
				recent = db.getRecent(Integer.valueOf(comicId));
			} finally {
				if (db != null)
					db.closeHelper();
			}

			if (recent != null) {
				boolean sameSection = false;
				if (!TextUtils.isEmpty(sectionId)) {
					int section2 = Integer.valueOf(sectionId);
					sameSection = (recent.getSection_id() == section2);
				}

				if (sameSection) {
					int readPosition = 0;
					// Forward navigation resumes at the stored page; otherwise it resumes at the
					// stored shown page.
					if (isForwardNavigation()) {
						readPosition = recent.getPage();
					} else {
						readPosition = recent.getShow_page();
					}

					pictures.clear();
					pictureAdapter.notifyDataSetChanged();
					controlAdapter.refresh();
					pageIndex2 = readPosition;
				} else {
					pictures.clear();
					pictureAdapter.notifyDataSetChanged();
					controlAdapter.refresh();
				}
			} else {
				pictures.clear();
				pictureAdapter.notifyDataSetChanged();
				controlAdapter.refresh();
			}

			Bundle args = new Bundle();
			args.putString("comic_id", comicId);

			// Called with an id that already exists, initLoader reuses the loader instead of
			// creating a new query.
			getSupportLoaderManager().initLoader(1, args, this);
		} else {
			if (portOrientation) {
				pictureAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows the tap-zone tips: state 3 in list layout, otherwise the stored hand type. The
	 * controls are then hidden so the tips are visible.
	 */
	private void applyTapZones() {
		dismissOverlays();

		if (isListLayout()) {
			regionTips.applyState(3);
		} else {
			int type = Prefs.getInt(this, "read_hand_type");
			regionTips.applyState(type);
		}

		hideControls();
	}

	private void toggleHandType() {
		dismissOverlays();

		int type = Prefs.getInt(this, "read_hand_type");

		// Toggles between 0 and 1; any stored value other than 0 becomes 0. After saving, the
		// tips, label and icon are redrawn and a hint is shown.
		int newType = (type == 0) ? 1 : 0;

		Prefs.putInt(this, "read_hand_type", newType);
		regionTips.applyState(newType);

		handTypeText.setText(newType == 0 ? R.string.left_hand
				: R.string.right_hand);
		handTypeText
				.setCompoundDrawablesWithIntrinsicBounds(
						0,
						newType == 0 ? R.drawable.button_tap_left_selecter
								: R.drawable.button_tap_right_selecter, 0, 0);

		hideControls();

		showErrorRes(R.string.screen_hint);
	}

	/**
	 * Saves 1 to screen_orientation_key when the list layout is active and 0 otherwise. It then
	 * re-applies the layout with update set, so the current page is mapped into the new mode.
	 */
	private void toggleOrientation() {
		dismissOverlays();

		listType = Prefs.getInt(this, "screen_orientation_key");
		if (isListLayout()) {
			listType = 1;
		} else {
			listType = 0;
		}
		Prefs.putInt(this, "screen_orientation_key", listType);

		EventTracker.switchReaderMode(this, isListLayout(), isDirectionReversed(),
				isForwardReading());

		applyLayout(listType, readPortMode, true);

		hideControls();
	}

	/**
	 * Reloads the current section's pictures after hiding the top panel, if it is visible.
	 */
	private void reloadSection() {
		if (isTopPanelVisible()) {
			hideControls();
		}

		loadChapterPictures(sectionId, false, true);
	}

	private void goNextSection() {
		gotoPreviousSection(true);
	}

	private void goPrevSection() {
		gotoNextSection(false);
	}

	/**
	 * Scrolls the list up by two thirds of the short screen edge over 900 ms; with a 1080-pixel
	 * edge that is 720 pixels.
	 */
	private void scrollListUp() {
		if (sectionListView != null) {
			int firstPosition = sectionListView.getFirstVisiblePosition() - 1;

			if (firstPosition >= 0) {
				sectionListView.smoothScrollBy(-screenShortSide * 2 / 3,
						900);
			} else {
				sectionListView.smoothScrollBy(-screenShortSide * 2 / 3,
						900);
			}
		}
	}

	private void navigatePrevPage() {
		if (isListLayout() || isHybridLayout()) {
			scrollListUp();
		} else {
			turnToPrevPage(true);
		}
	}

	private void navigateNextPage() {
		if (isListLayout() || isHybridLayout()) {
			scrollListDown(false);
		} else {
			turnToNextPage(true);
		}
	}

	/**
	 * Page mode turns forward, but list mode scrolls up. This pairing, and
	 * navigatePrevOrScrollDown below it, serves hand type 1 in handleTap.
	 */
	private void navigateNextOrScrollUp() {
		if (isListLayout() || isHybridLayout()) {
			scrollListUp();
		} else {
			turnToNextPage(true);
		}
	}

	private void navigatePrevOrScrollDown() {
		if (isListLayout() || isHybridLayout()) {
			scrollListDown(false);
		} else {
			turnToPrevPage(true);
		}
	}

	/**
	 * Turns a tap on the reading surface into an action through the tips' regions. In both hand
	 * types the right region toggles the top panel. The left and center regions go backward or
	 * forward depending on hand type, reading direction and layout. Any other hand type value does
	 * nothing.
	 */
	private void handleTap(MotionEvent event) {
		int type = Prefs.getInt(this, "read_hand_type");

		if (isTopPanelVisible()) {
			hideControls();
		}

		if (regionTips != null && event != null) {
			// Hand type 0: left goes back and center goes forward in forward reading or list
			// layout, and the two are swapped otherwise.
			if (type == 0) {
				if (regionTips.hitsLeftRegion(event)) {
					if (isForwardReading() || isListLayout()) {
						navigatePrevPage();
					} else {
						navigateNextPage();
					}
				} else if (regionTips.hitsRightRegion(event)) {
					toggleTopPanel();
				} else if (regionTips.hitsCenterRegion(event)) {
					if (isForwardReading() || isListLayout()) {
						navigateNextPage();
					} else {
						navigatePrevPage();
					}
				}
			} else if (type == 1) {
				if (regionTips.hitsLeftRegion(event)) {
					// Parsed as (!forward && !list) || hybrid, so hybrid layout always takes the
					// first branch whatever the reading direction.
					if (!isForwardReading()
							&& !isListLayout() || isHybridLayout()) {
						navigatePrevOrScrollDown();
					} else {
						navigateNextOrScrollUp();
					}
				} else if (regionTips.hitsRightRegion(event)) {
					toggleTopPanel();
				} else if (regionTips.hitsCenterRegion(event)) {
					if (!isForwardReading()
							&& !isListLayout() || isHybridLayout()) {
						navigateNextOrScrollUp();
					} else {
						navigatePrevOrScrollDown();
					}
				}
			}
		}
	}

	/**
	 * Scrolls the list down by two thirds of the short screen edge over 450 ms, half the time of
	 * an upward scroll; the divider argument is not read.
	 */
	private void scrollListDown(boolean divider) {
		if (sectionListView != null || pictures != null) {
			int firstPosition = sectionListView
					.getFirstVisiblePosition() + 1;

			if (firstPosition <= pictures.size()) {
				sectionListView.smoothScrollBy(screenShortSide * 2 / 3,
						450);
			} else {
				sectionListView.smoothScrollBy(screenShortSide * 2 / 3,
						450);
			}
		}
	}

	/**
	 * Moves the pager one page back when the adapter allows it. At index 0, the edge listener is
	 * told about the scroll past the start, and the index is clamped to 0, so the pager stays put.
	 * The boolean is passed on as setCurrentItem's smooth-scroll flag.
	 */
	private void turnToPrevPage(boolean divider) {
		if (pictureViewPager != null && controlAdapter != null) {
			int currentItem = pictureViewPager.getCurrentItem();

			boolean canScroll = controlAdapter
					.canScrollToPrevious(currentItem);

			if (canScroll) {
				if (edgeScrollListener != null
						&& (currentItem - 1 < 0)) {
					edgeScrollListener.onScrollPastStart();
				}

				currentItem--;
				if (currentItem < 0)
					currentItem = 0;

				// Set before setCurrentItem, so it is already true when the page-change callbacks
				// run.
				pagerScrolling = true;

				pictureViewPager.setCurrentItem(currentItem, divider);
			}
		}
	}

	/**
	 * Moves the pager one page forward when the adapter's scrollToNextPage allows it; divider is
	 * passed on as the smooth-scroll flag.
	 */
	private void turnToNextPage(boolean divider) {
		if (pictureViewPager != null && controlAdapter != null) {
			int currentItem = pictureViewPager.getCurrentItem();
			boolean canScroll = controlAdapter.scrollToNextPage(currentItem);

			if (canScroll) {
				android.support.v4.view.PagerAdapter adapter = 
						(android.support.v4.view.PagerAdapter) pictureViewPager.getAdapter();

				if (adapter != null) {
					// The end listener fires when the next index reaches adapter.getCount(), and the
					// index is clamped there.
					if (edgeScrollListener != null
							&& (currentItem + 1 >= adapter.getCount())) {
						edgeScrollListener.onScrollPastEnd();
					}

					currentItem++;
					if (currentItem > adapter.getCount())
						currentItem = adapter.getCount();

					pagerScrolling = true;

					pictureViewPager.setCurrentItem(currentItem, divider);
				}
			}
		}
	}


	/**
	 * An id is rejected when it is empty or fails AppUtils.isValidId; onCreate and onNewIntent
	 * then finish the activity.
	 */
	private boolean isInvalidComicId(String id) {
		return TextUtils.isEmpty(id) || !AppUtils.isValidId(id);
	}

	/**
	 * Loader ids: 6 recent rows of the comic, 0 one volume item by section id, 1 the comic row, 2
	 * downloaded rows of the section, 3 the comic's sections by sort_id descending, 5 read
	 * downloads by creation time descending. Any other id yields null. args must be non-null, and
	 * for id 0 sectionId must parse as a long.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String sectionId = args.getString("section_id");
		String comicId = args.getString("comic_id");

		Loader<Cursor> loader = null;

		if (id == 6) {
			loader = new CursorLoader(this, RecentContract.contentUri, null,
					"comic_id=?",
					new String[] { comicId }, null);
		} else if (id == 0) {
			Uri uri = ContentUris.withAppendedId(VolumeContract.itemUri,
					Long.valueOf(sectionId));

			loader = new CursorLoader(this, uri, null, null, null,
					null);
		} else if (id == 1) {
			loader = new CursorLoader(this, ComicContract.contentUri, null,
					"comic_id=?", new String[] { comicId }, null);
		} else if (id == 2) {
			loader = new CursorLoader(this, DownloadContract.contentUri, null,
					"section_id=?", new String[] { sectionId }, null);
		} else if (id == 3) {
			String[] projection = { "_id", "comic_id",
					"section_id", "name" };
			loader = new CursorLoader(this, VolumeContract.contentUri,
					projection, "comic_id=?", new String[] { comicId },
					"sort_id DESC");
		} else if (id == 5) {
			String[] projection = { "_id", "comic_id",
					"section_id", "section_name" };
			loader = new CursorLoader(this, DownloadContract.readUri,
					projection, "comic_id=?", new String[] { comicId },
					"created DESC");
		}

		return loader;
	}

	/**
	 * A cached section is read from the download table through loader 2; restartLoader discards
	 * any earlier query with that id.
	 */
	@Override
	protected void onCachedSection(Bundle args) {
		super.onCachedSection(args);

		getSupportLoaderManager().restartLoader(2, args, this);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Matched against the same ids as onCreateLoader(int, Bundle). Picture queries 0 and 2 clear the
		// pictures, 3 drops the grid's cursor, 5 forgets sectionCursor, and 1 leaves everything as
		// is.
		if (loader.getId() == 0) {
			pictures.clear();
			controlAdapter.refresh();
			pictureAdapter.notifyDataSetChanged();
		} else if (loader.getId() == 2) {
			pictures.clear();
			controlAdapter.refresh();
			pictureAdapter.notifyDataSetChanged();
		} else if (loader.getId() != 1) {
			if (loader.getId() == 3) {
				sectionAdapter.swapCursor(null);
			} else if (loader.getId() == 5) {
				sectionCursor = null;
			}
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader,
			Cursor cursor) {
		// If no recent row exists, initLoader is called again with id 6; since that loader already
		// exists, it is reused rather than re-created.
		if (loader.getId() == 6) {
			if (!cursor.moveToFirst()) {
				Bundle args = new Bundle();
				args.putString("comic_id", comicId);
				getSupportLoaderManager().initLoader(6, args, this);
			}
		} else if (loader.getId() == 1) {
			if (cursor.moveToFirst()) {
				try {
					hand = cursor.getString(cursor
							.getColumnIndex("hand"));
					comicName = cursor.getString(cursor
							.getColumnIndex("comic_name"));

					updateTitle(comicName, title);

					int updateIndex = cursor
							.getColumnIndex("volume_update");

					updateUpdateTime(cursor.getString(updateIndex));

					// pageIndex2 of -1 means no start page was supplied. It becomes 0, and the
					// pictures start at the end when navigating backward in page mode, or at the
					// start otherwise. A supplied page clears both jump flags.
					if (pageIndex2 == -1) {
						pageIndex2 = 0;

						if (!isForwardNavigation() && !isListLayout()) {
							jumpToEnd = true;
							jumpToStart = false;
						} else {
							jumpToEnd = false;
							jumpToStart = true;
						}
					} else {
						jumpToEnd = false;
						jumpToStart = false;
					}

					Bundle args = new Bundle();
					args.putString("comic_id", comicId);

					getSupportLoaderManager().restartLoader(3, args, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// No comic row: fetchSectionInfo is retried while canLoadFront allows, counting
				// each attempt. The counter is reset before the error is shown, so a later attempt
				// starts fresh.
				if (canLoadFront()) {
					frontErrorCount++;
					fetchSectionInfo(comicId);
				} else {
					frontErrorCount = 0;
					showError("获取漫画信息失败");
				}
			}
		} else if (loader.getId() == 3) {
			// needsReload allows only one cache check per reload, and only once a section id is
			// known.
			if (needsReload) {
				if (!TextUtils.isEmpty(sectionId)) {
					needsReload = false;
					checkSectionCached(sectionId);
				}
			}

			if (cursor.getCount() > 0) {
				// Without a section id, the first row becomes the current section; with sort_id
				// DESC that is the row with the highest sort_id. Its name becomes the title.
				if (TextUtils.isEmpty(sectionId)) {
					if (cursor.moveToFirst()) {
						sectionId = String.valueOf(cursor.getInt(cursor
								.getColumnIndex("section_id")));
						title = cursor.getString(cursor.getColumnIndex("name"));
					}

					updateTitle(comicName, title);
				}
			} else {
				if (canLoadBack()) {
					backErrorCount++;
					fetchSectionInfo(comicId);
				} else {
					backErrorCount = 0;
					showError("获取漫画章节信息失败");
				}
			}

			// The grid gets the cursor even when it is empty, and syncSectionPosition then runs
			// against the new rows.
			sectionAdapter.swapCursor(cursor);

			syncSectionPosition();
		} else if (loader.getId() == 5) {
			sectionCursor = cursor;
		} else if (loader.getId() == 0) {
			if (cursor.moveToFirst()) {
				String pictureUrls = cursor.getString(cursor
						.getColumnIndex("pictures"));
				String headerUrls = cursor.getString(cursor
						.getColumnIndex("headers"));
				title = cursor.getString(cursor.getColumnIndex("name"));
				updateTitle(comicName, title);

				// Empty text or "[]" counts as no pictures and goes to the retry path, which
				// counts leftErrorCount and reloads until canLoadLeft refuses.
				if (!TextUtils.isEmpty(pictureUrls)
						&& !"[]".equals(pictureUrls)) {
					leftErrorCount = 0;

					parseAndShowPictures(pictureUrls, headerUrls);

					// When the picture row has no headers, the chapter is fetched once more.
					// sLoadingPaused limits this to a single extra fetch until onDestroy clears
					// it.
					if (!sLoadingPaused
							&& (TextUtils.isEmpty(headerUrls) || "[]"
									.equals(headerUrls))) {
						sLoadingPaused = true;
						loadChapterPictures(sectionId, false, true);
					}
				} else {
					if (canLoadLeft()) {
						leftErrorCount++;
						loadChapterPictures(sectionId, false, true);
					} else {
						leftErrorCount = 0;
						showError("获取漫画信息失败1001");
					}
				}
			} else {
				// No row for the section means its pictures are fetched from the network source.
				loadChapterPictures(sectionId, false, true);
			}
		} else if (loader.getId() == 2) {
			if (cursor.moveToFirst()) {
				String pictureUrls = cursor.getString(cursor
						.getColumnIndex("urls"));
				title = cursor.getString(cursor.getColumnIndex("section_name"));
				String headerUrls = cursor.getString(cursor
						.getColumnIndex("headers"));

				updateTitle(comicName, title);

				if (!TextUtils.isEmpty(pictureUrls)
						&& !"[]".equals(pictureUrls)) {
					// The download loader is destroyed after a successful parse, so later changes
					// to the download rows do not deliver the pictures again.
					parseAndShowPictures(pictureUrls, headerUrls);
					getSupportLoaderManager().destroyLoader(2);
				} else {
					// While canLoadRight allows, an empty result only bumps rightErrorCount and
					// leaves loader 2 running, so a later change to the row can deliver again.
					// Once retries run out the counter is reset, an error is shown and the loader
					// is destroyed.
					if (canLoadRight()) {
						rightErrorCount++;
					} else {
						rightErrorCount = 0;
						showError("获取漫画信息失败1002");
						getSupportLoaderManager().destroyLoader(2);
					}
				}
			}
		}
	}

	/**
	 * Surface touches are handled only when hideMenuIfShown returns true.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		if (hideMenuIfShown()) {
			handleTap(event);
		}
	}

	/**
	 * An uncached section is read from its volume row through loader 0.
	 */
	@Override
	protected void onUncachedSection(Bundle args) {
		super.onUncachedSection(args);

		getSupportLoaderManager().restartLoader(0, args, this);
	}

	@Override
	public void showMessage(int msg) {
		showErrorRes(msg);
	}

	/**
	 * Central click dispatcher for every view that registered this activity as its listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_loading:
		case R.id.img_loading_viewpager:
		case R.id.ll_nav_bar:
			toggleTopPanel();
			break;

		case R.id.ll_reading_bar:
			showControls();
			break;

		case R.id.btn_back:
			if (hideMenuIfShown()) {
				finish();
			}
			break;

		case R.id.btn_hide_menu:
			hideViewRight(menuPanel);
			break;

		case R.id.btn_refresh_chapter:
			EventTracker.trackReloadSections(this);
			reloadSection();
			break;

		case R.id.rt_read:
			regionTips.applyState(2);
			break;

		case R.id.btn_prev:
			bottomBar.setVisibility(View.GONE);
			gotoPreviousSection(true);
			break;

		// The next-section button hides the bar and goes through the edge listener's end-of-pages
		// path.
		case R.id.btn_next:
			bottomBar.setVisibility(View.GONE);
			if (edgeScrollListener != null) {
				edgeScrollListener.onScrollPastEnd();
			}
			break;

		case R.id.tv_hand:
			EventTracker.trackHandChange(this);
			toggleHandType();
			break;

		case R.id.tv_screen_type:
			EventTracker.trackScreenChange(this, isListLayout());
			toggleOrientation();
			break;

		case R.id.tv_zone:
			toggleChapterList();
			break;

		case R.id.tv_double:
			if (isTopPanelVisible()) {
				hideControls();
			}

			// The current list row is cast to ImageLinearLayout and the current pager page is
			// found by findCurrentPager; toggleViewCut ignores targets of any other type.
			if (isListLayout() || isHybridLayout()) {
				ImageLinearLayout view = (ImageLinearLayout) getListCurrentView(sectionListView);

				if (view != null) {
					toggleViewCut(false, view);
				}
			} else {
				PicassoViewPager picturePager = findCurrentPager();

				if (picturePager != null) {
					toggleViewCut(false, picturePager);
				}
			}
			break;

		case R.id.tv_settings:
			Intent settings = new Intent(getApplicationContext(),
					ReadSettingActivity.class);
			startActivity(settings);
			break;

		case R.id.btn_feedback:
			openFeedback();
			break;

		case R.id.btn_timeline:
			EventTracker.trackSectionShowChange(this);
			toggleBottomPanel();
			break;

		case R.id.btn_labeltime:
			EventTracker.trackHintShowChange(this);
			applyTapZones();
			break;

		case R.id.tv_hint_left:
			goNextSection();
			break;

		case R.id.tv_hint_right:
			goPrevSection();
			break;
		}
	}

	/**
	 * Runs the full setup. It parses and validates the intent, picks the start page, inflates and
	 * wires the views, and starts loader 5 if needed and loader 1. An invalid comic id shows an
	 * error and finishes before any view is inflated.
	 */
	@Override
	public void onCreate(Bundle args) {
		super.onCreate(args);

		Intent intent = getIntent();

		comicManager = StorageHelper.getInstance();

		// Picks the image loader's scale type: no scaling when skipImageProcessing is true,
		// otherwise power-of-two subsampling.
		if (AppUtils.skipImageProcessing()) {
			imageProcessor = ImageScaleType.NONE;
		} else {
			imageProcessor = ImageScaleType.IN_SAMPLE_POWER_OF_2;
		}

		pushAgent = com.umeng.message.PushAgent.getInstance(getApplicationContext());

		skipNextScroll = true;

		// Same short and long edge split as in refreshReader, taken from the current
		// displayMetrics.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			screenShortSide = displayMetrics.heightPixels;
			screenLongSide = displayMetrics.widthPixels;
		} else {
			screenShortSide = displayMetrics.widthPixels;
			screenLongSide = displayMetrics.heightPixels;
		}

		parseIntent(intent);

		if (isInvalidComicId(comicId)) {
			showError("无效地址");

			finish();
		} else {
			listType = Prefs.getInt(this, "screen_orientation_key");

			imageLoader.stop();
			imageLoader.clearMemoryCache();

			// Start page precedence: saved instance state, then the intent's page extra, and -1 if
			// neither is given.
			pageIndex2 = -1;

			if (args != null) {
				pageIndex2 = args.getInt("page", -1);
			}

			if (pageIndex2 == -1) {
				pageIndex2 = intent.getIntExtra("page", -1);
			}

			// In list or hybrid layout, a supplied page is replaced by the page stored in the
			// recent entry for this comic, if one exists.
			if (pageIndex2 != -1) {
				if (isListLayout() || isHybridLayout()) {
					ComicStore db = new ComicStore(this);

					Recent recent = null;

					try {
						recent = db.getRecent(Integer.valueOf(comicId));
					} finally {
						if (db != null)
							db.closeHelper();
					}

					if (recent != null) {
						pageIndex2 = recent.getPage();
					}
				}
			}

			title = intent.getStringExtra("section_name");

			// Layout must be inflated before any init call looks up views. initBottomBar also
			// builds the share menu through initMenuGrid, which toggleChapterList relies on.
			setContentView(R.layout.fragment_read);
			applyNightMode(findViewById(R.id.rl_menu));

			initViews();
			initBrightness();
			initChapterGrid();
			initBottomBar();

			findStatusViews();

			initReaderControls();
			initInfoViews();
			initViewPager();
			initListView();

			// The comic's storage directory is created before any pictures load.
			comicManager.createComicDir(getApplicationContext(),
					comicId);

			controlAdapter.refresh();
			initIntentFilter();

			hideControls();
			showReaderHint();

			new LoadUserTask(this, comicId).execute("");

			// Forward reading is the opposite of the right-to-left preference.
			forwardReading = !Prefs.getBoolean(getApplicationContext(),
					"use_right_to_left_control_key");

			ComicStore db = new ComicStore(getApplicationContext());

			try {
				// When the database has no sections for this section id, loader 5 loads the read
				// downloads of the comic into sectionCursor.
				boolean sectionCached = db.hasSections(Integer.valueOf(sectionId));
				if (!sectionCached) {
					Bundle fetch = new Bundle();
					fetch.putString("comic_id", comicId);
					getSupportLoaderManager().initLoader(5, fetch, this);
				}
			} finally {
				if (db != null)
					db.closeHelper();
			}

			Bundle loaderArgs = new Bundle();
			loaderArgs.putString("comic_id", comicId);
			// Loader 1 starts the comic row, section list and pictures chain.
			getSupportLoaderManager().initLoader(1, loaderArgs, this);
		}
	}

	/**
	 * Detaches adapters and listeners, recycles each inner PicassoViewPager child and clears the
	 * picture and header lists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so the next reader can again make the single extra fetch for a section without
		// headers.
		sLoadingPaused = false;

		if (sectionListView != null) {
			sectionListView.setAdapter(null);
			sectionListView.setOnScrollListener(null);
		}

		if (pictureViewPager != null) {
			pictureViewPager.setAdapter(null);
			pictureViewPager.setEdgeScroll(null);
			pictureViewPager.setOnPageChangeListener(null);

			for (int i = 0; i < pictureViewPager.getChildCount(); i++) {
				View view = pictureViewPager.getChildAt(i);

				if (view != null && view instanceof PicassoViewPager) {
					PicassoViewPager innerPicture = (PicassoViewPager) view;
					innerPicture.recycle();
					innerPicture.setReadControl(null);
					innerPicture.setTag(null);
				}
			}
		}

		if (thumbnailGrid != null) {
			thumbnailGrid.setAdapter(null);
		}

		if (pictures != null) {
			pictures.clear();
		}

		if (headers != null) {
			headers.clear();
		}

		if (loadingAnimation != null) {
			loadingAnimation = null;
		}

		if (loadingImageView != null) {
			loadingImageView.setImageDrawable(null);
		}
	}

	/**
	 * Menu toggles the top panel. Back is consumed when hideMenuIfShown returns false. The volume
	 * keys turn pages only while pendingReload is true; otherwise they fall through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			toggleTopPanel();
			break;

		case KeyEvent.KEYCODE_BACK:
			if (!hideMenuIfShown()) {
				return true;
			}
			break;

		// Volume up goes forward when navigating backward in page mode, and back otherwise; volume
		// down is the mirror. A visible top panel is only hidden, and no page turns on that press.
		case KeyEvent.KEYCODE_VOLUME_UP: {
			if (pendingReload) {
				if (isTopPanelVisible()) {
					hideControls();
					return true;
				}

				if (!isForwardNavigation() && !isListLayout()) {
					navigateNextPage();
				} else {
					navigatePrevPage();
				}
				return true;
			}
			break;
		}

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (pendingReload) {
				if (isTopPanelVisible()) {
					hideControls();
					return true;
				}

				if (!isForwardNavigation() && !isListLayout()) {
					navigatePrevPage();
				} else {
					navigateNextPage();
				}
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Consumes the matching volume key-up events while volume paging is on, so neither half of the
	 * key press reaches the default volume handling.
	 */
	@Override
	public boolean onKeyUp(int code, KeyEvent event) {
		switch (code) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (pendingReload) {
				return true;
			}

			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (pendingReload) {
				return true;
			}
			break;
		}
		return super.onKeyUp(code, event);
	}

	/**
	 * Replaces the intent, cancels pending API requests and re-parses the ids; an invalid id
	 * finishes the activity. It does not restart the loaders itself.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);

		ApiRequests.cancelAllRequests();

		parseIntent(intent);

		if (isInvalidComicId(comicId)) {
			showError("无效地址");
			finish();
		} else {
			listType = Prefs.getInt(this, "screen_orientation_key");
			pendingReload = Prefs.getBoolean(this, "use_volume_page_control_key");
		}
	}

	/**
	 * Unregisters the receiver registered in onResume and saves the current page as reading
	 * progress.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(readerReceiver);
		MobclickAgent.onPause(this);

		saveReadingProgress(pageIndex2);
	}

	/**
	 * The counter shows one-based position over total: progress 4 of 12 pictures reads "5/12", and
	 * an empty list clears it. Only user drags in list or hybrid mode move pageIndex2 here; page
	 * mode jumps on release.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int position,
			boolean fromUser) {
		if (pageCountView != null) {
			if (pictures != null && pictures.size() > 0) {
				pageCountView.setText((position + 1) + "/"
						+ String.valueOf(pictures.size()));
			} else {
				pageCountView.setText("");
			}

			if (fromUser) {
				if (isListLayout() || isHybridLayout()) {
					pageIndex2 = position;
				}
			}
		}
	}

	/**
	 * Restores the page saved under "page"; a missing key gives 0 here, while onCreate uses -1 for
	 * the same key.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle save) {
		super.onRestoreInstanceState(save);

		if (save != null) {
			pageIndex2 = save.getInt("page", 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		registerReceiver(readerReceiver, intentFilter);
	}

	/**
	 * Saved under the same "page" key that onCreate and onRestoreInstanceState read.
	 */
	@Override
	protected void onSaveInstanceState(Bundle save) {
		super.onSaveInstanceState(save);
		save.putInt("page", pageIndex2);
	}

	/**
	 * In list and hybrid modes, updates the section hints and the page indicator while the list
	 * scrolls.
	 */
	@Override
	public void onScroll(AbsListView view, int firstPosition, int count,
			int total) {
		if (isListLayout() || isHybridLayout()) {
			if (skipNextScroll) {
				skipNextScroll = false;
			} else {
				if (pictures != null && sectionAdapter != null) {
					if (firstPosition == 0) {
						if (view.getChildAt(0) != null
								&& sectionHintView != null) {
							// The previous-section hint shows at the top only when the first row
							// is scrolled no more than 60 pixels above the top and this is not the
							// first section. With sectionIndex 2, a top of -30 shows it and -80
							// hides it.
							sectionHintView
									.setVisibility(view.getChildAt(0).getTop() <= -60
											|| sectionIndex == 0 ? View.GONE
											: View.VISIBLE);
						}
					} else if (firstPosition + count >= total) {
						// When the last row is visible and the section grid has rows, the
						// next-section hint appears; in mid-list both hints are hidden.
						if (view.getChildAt(view.getChildCount() - 1) != null
								&& retryHintView != null
								&& sectionAdapter != null
								&& sectionAdapter.getCount() > 0) {
							retryHintView.setVisibility(View.VISIBLE);
						}
					} else if (sectionHintView != null
							&& retryHintView != null) {
						sectionHintView.setVisibility(View.GONE);
						retryHintView.setVisibility(View.GONE);
					}

					// The indicator and crop toggle only refresh when the first visible row
					// differs from pageIndex2.
					if (pageIndex2 != firstPosition) {
						updatePageIndicator(firstPosition);
						updateCropForPage(firstPosition);
					}
				}
			}
		}
	}

	/**
	 * Any scroll that is not idle hides a visible top panel. In list or hybrid mode, touch scrolls
	 * and flings also update pageIndex2 to the first visible row and prefetch adjacent sections.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& isTopPanelVisible()) {
			forceHideControls();
		}

		if (isListLayout() || isHybridLayout()) {
			switch (state) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				if (pageIndex2 != view.getFirstVisiblePosition()) {
					pageIndex2 = view.getFirstVisiblePosition();
				}

				if (pictures != null && pictures.size() > 0) {
					prefetchAdjacentSection(pictures.size(),
							pageIndex2);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (pageIndex2 != view.getFirstVisiblePosition()) {
					pageIndex2 = view.getFirstVisiblePosition();
				}

				if (pictures != null && pictures.size() > 0) {
					prefetchAdjacentSection(pictures.size(),
							pageIndex2);
				}
				break;
			}
		}
	}

	/**
	 * Compares the stored orientation and port-mode preferences with the current fields to find
	 * which changed, applies the layout before super.onStart, then checks the reading direction.
	 * All three change flags go to refreshReader.
	 */
	@Override
	protected void onStart() {
		boolean screen = false;
		boolean style = false;
		boolean direction = false;

		int curType = Prefs.getInt(this, "screen_orientation_key");
		if (listType != curType) {
			screen = true;
			listType = curType;
		}

		int curStyle = Prefs.getInt(this, "read_port_mode_key");
		if (readPortMode != curStyle) {
			style = true;
			readPortMode = curStyle;
		}

		// update is false here, so no page remapping happens on start.
		applyLayout(listType, readPortMode, false);

		super.onStart();

		// forwardReading is the opposite of the right-to-left preference; a mismatch marks a
		// direction change.
		boolean curDirection = !Prefs.getBoolean(
				getApplicationContext(), "use_right_to_left_control_key");
		if (curDirection != forwardReading) {
			direction = true;
			forwardReading = curDirection;
		}

		EventTracker.beginReaderMode(this, isListLayout(), isDirectionReversed(), isForwardReading());

		refreshReader(screen, style, direction);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		if (sectionHintView != null && retryHintView != null) {
			sectionHintView.setVisibility(View.GONE);
			retryHintView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventTracker.endReaderMode(this, isListLayout(), isDirectionReversed(), isForwardReading());
	}

	/**
	 * On release, hides the section hints and jumps to the chosen picture. Progress is used as the
	 * index in list modes, and through mapPosition in page mode.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		if (sectionHintView != null && retryHintView != null) {
			if (pictureViewPager != null && sectionListView != null) {
				sectionHintView.setVisibility(View.GONE);
				retryHintView.setVisibility(View.GONE);

				// The preload flag is true exactly when navigation is backward.
				controlAdapter.setPreloadFlag(!isForwardNavigation()
						? true : false);

				int position = 0;

				if (isListLayout() || isHybridLayout()) {
					position = seekbar.getProgress();
				} else {
					position = mapPosition(seekbar.getProgress());
				}

				scrollToPicture(position, false, true);
			}
		}
	}

	/**
	 * The first use shows a crop hint once, then the split state is toggled as a user action.
	 */
	@Override
	public void toggleDouble(View target) {
		if (!Prefs.getBoolean(this, "first_read_image_merge_key")) {
			Prefs.putBoolean(this, "first_read_image_merge_key", true);
			showErrorRes(R.string.crop_hint);
		}

		toggleViewCut(true, target);
	}
}
