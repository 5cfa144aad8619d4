/*
 * Builds the reader-settings screen, where each row either toggles a checkbox or opens a
 * single-choice dialog. All six checkbox listeners write straight to Prefs. onCreateView wires the
 * views and listeners, onStart loads every stored value into them (which fires a listener whenever
 * a box's state changes), and onResume starts a cache-size measurement. The measuring task and the
 * clearing task are each restarted only when absent or finished, and both are cancelled in
 * onDestroyView. Page-turn mode and orientation are applied through setPageTurnMode and
 * setScreenOrientation, which save, track, relabel and show a toast.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrono.comics.dialog.SingleChoiceDialog;
import com.lorrono.comics.dialog.TitledSingleChoiceDialog;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;

public class ReadSettingFragment extends BaseComicFragment implements View.OnClickListener {
	/**
	 * Package-visible so CacheSizeTask can write the measured size into it.
	 */
	TextView cacheText;
	/**
	 * Set in onCreate; CacheSizeTask uses it to measure the disk cache directory.
	 */
	StorageHelper cacheManager;
	/**
	 * Only one clear runs at a time; see the clear_cache_item case in onClick.
	 */
	private ClearCacheTask2 clearCacheTask;
	private CacheSizeTask cacheSizeTask;
	private CheckBox showInfoCheckBox;
	private CheckBox volumeControlCheckBox;
	private CheckBox rightToLeftCheckBox;
	private CheckBox brightnessCheckBox;
	private CheckBox hideVirtualKeyCheckBox;
	private CheckBox nightModeCheckBox;

	/**
	 * Stored page-turn mode: 1 gives the scroll-mode title and hides the right-to-left row; 0
	 * gives the turn-mode title and shows the row; any other value gives the turn-mode title with
	 * the row hidden.
	 */
	private int pageTurnMode;
	private TextView orientationText;
	/**
	 * A value of 1 is labelled portrait; any other value is labelled landscape.
	 */
	private int screenOrientation;
	private ScrollView scrollView;
	/**
	 * The index order matches the stored orientation value, 0 landscape and 1 portrait, and these
	 * are the choices in the orientation dialog.
	 */
	public final static String[] ORIENTATION_NAMES = new String[] { "横屏", "竖屏" };
	/**
	 * Index 0 is horizontal swiping and 1 is vertical, matching pageTurnMode.
	 */
	public final static String[] PAGE_TURN_NAMES = new String[] { "横向翻页(左右滑动)", "竖向翻页(上下滑动)" };
	private View rightToLeftRow;
	private TextView pageTurnText;
	private View pageTurnRow;
	/**
	 * Package-visible so NightModeChangeListener can pass it to showLoadingOverlay.
	 */
	View contentView;
	// 首次回调时只保存设置,不做统计
	boolean skipRightToLeftEvent = true;
	boolean skipVolumeEvent = true;
	boolean skipHideKeyEvent = true;
	private boolean skipNightModeEvent = true;

	/**
	 * Starts a CacheSizeTask unless one is still pending or running. An AsyncTask can execute only
	 * once, so a finished task is replaced by a new instance. Called from onResume and after a
	 * cache clear.
	 */
	final void computeCacheSize() {
		if (null == cacheSizeTask) {
			cacheSizeTask = new CacheSizeTask(this);
			cacheSizeTask.execute(0);
		} else if (cacheSizeTask.getStatus() == AsyncTask.Status.FINISHED) {
			cacheSizeTask = new CacheSizeTask(this);
			cacheSizeTask.execute(0);
		} else {
			// A measurement is already in progress and its result will update the label, so
			// nothing more is started.
			Log.d("", "计算中...");
		}
	}

	/**
	 * 更新屏幕方向文字
	 */
	private void updateOrientationText(int i) {
		// Example: i = 1 gives the portrait name; 0 or any other value gives the landscape one, so
		// no value can index past the array.
		orientationText.setText(i == 1 ? ORIENTATION_NAMES[1] : ORIENTATION_NAMES[0]);
	}

	/**
	 * 显示翻页模式选择
	 */
	private void showPageTurnDialog(String[] pageTurnNames, int pageTurnMode) {
		// Shown on the child fragment manager with the current mode as the preselected index.
		SingleChoiceDialog.newInstance(pageTurnNames, pageTurnMode).show(getChildFragmentManager(), "reader port mode dialog");
	}

	/**
	 * 更新翻页模式文字
	 */
	private void updatePageTurnText(int mode) {
		// Example: mode 0 gives the turn title and leaves the right-to-left row visible; mode 1
		// gives the scroll title and removes the row.
		pageTurnText.setText(mode == 1 ? R.string.title_scroll_mode : R.string.title_turn_mode);
		// 如果是左右翻页,显示
		rightToLeftRow.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示屏幕方向选择
	 */
	private void showOrientationDialog(String[] oritentationName, int Orientation) {
		// The current orientation is passed as the preselected choice.
		TitledSingleChoiceDialog.newInstance(oritentationName, Orientation).show(getChildFragmentManager(),
				"reader orientation dialog");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Empties the container before inflating, so earlier children do not stay next to this
		// screen.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}

		// attachToRoot is false; the view is returned here and attached by the framework.
		contentView = inflater.inflate(R.layout.fragment_reader_settings, container, false);
		applyNightMode(contentView);

		bindLoadingViews(contentView);

		scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);

		// footerText is inherited. A tap scrolls the settings back to the top (see onClick), and a
		// long press goes to TitleLongClickListener.
		footerText = (TextView) contentView.findViewById(R.id.footerText);
		footerText.setOnClickListener(this);
		footerText.setOnLongClickListener(new TitleLongClickListener(this));
		footerText.setText(R.string.title_read_setting);

		contentView.findViewById(R.id.backButton).setOnClickListener(this);

		// Each row click only toggles its checkbox, so the checkbox's change listener does the
		// saving.
		contentView.findViewById(R.id.show_info_item).setOnClickListener(this);
		showInfoCheckBox = (CheckBox) contentView.findViewById(R.id.show_info_toggle);
		showInfoCheckBox.setOnCheckedChangeListener(new ShowInfoChangeListener(this));

		contentView.findViewById(R.id.volume_control_item).setOnClickListener(this);
		volumeControlCheckBox = (CheckBox) contentView.findViewById(R.id.volume_control_toggle);
		volumeControlCheckBox.setOnCheckedChangeListener(new VolumeControlChangeListener(this));

		// Kept as a field because updatePageTurnText shows or hides this row according to the
		// page-turn mode.
		rightToLeftRow = contentView.findViewById(R.id.use_right_to_left_control_item);
		rightToLeftRow.setOnClickListener(this);
		rightToLeftCheckBox = (CheckBox) contentView.findViewById(R.id.use_right_to_left_control_toggle);
		rightToLeftCheckBox.setOnCheckedChangeListener(new RightToLeftChangeListener(this));

		orientationText = (TextView) contentView.findViewById(R.id.orientation_text);
		contentView.findViewById(R.id.orientation_item).setOnClickListener(this);
		pageTurnText = (TextView) contentView.findViewById(R.id.page_turn_text);
		pageTurnRow = contentView.findViewById(R.id.page_turn_item);
		pageTurnRow.setOnClickListener(this);
		contentView.findViewById(R.id.brightness_item).setOnClickListener(this);
		brightnessCheckBox = (CheckBox) contentView.findViewById(R.id.brightness_toggle);
		brightnessCheckBox.setOnCheckedChangeListener(new BrightnessChangeListener(this));

		contentView.findViewById(R.id.hide_virtual_key_item).setOnClickListener(this);
		hideVirtualKeyCheckBox = (CheckBox) contentView.findViewById(R.id.hide_virtual_key_toggle);
		hideVirtualKeyCheckBox.setOnCheckedChangeListener(new HideVirtualKeyChangeListener(this));

		contentView.findViewById(R.id.night_mode_item).setOnClickListener(this);
		nightModeCheckBox = (CheckBox) contentView.findViewById(R.id.night_mode_toggle);
		nightModeCheckBox.setOnCheckedChangeListener(new NightModeChangeListener(this));

		contentView.findViewById(R.id.clear_cache_item).setOnClickListener(this);

		// Filled in later by CacheSizeTask once onResume starts it.
		cacheText = (TextView) contentView.findViewById(R.id.cache_text);

		return contentView;
	}

	/**
	 * Applies a chosen page-turn mode. It saves the mode under "read_port_mode_key", updates the
	 * field, tracks it, refreshes the label and the right-to-left row, then shows a toast with the
	 * mode name.
	 */
	public void setPageTurnMode(int mode, boolean fromDialog) {
		// 存到pref里面
		Prefs.putInt(getActivity(), "read_port_mode_key", mode);
		pageTurnMode = mode;
		EventTracker.trackPortMode(getActivity(), pageTurnMode);
		updatePageTurnText(pageTurnMode);
		showResToast(mode == 1 ? R.string.title_scroll_mode : R.string.title_turn_mode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPendingRefresh(true);
		// Fetched in onCreate so it is ready before onResume runs the first computeCacheSize.
		cacheManager = StorageHelper.getInstance();
	}

	/**
	 * Orientation counterpart of setPageTurnMode: it saves under "screen_orientation_key", tracks,
	 * relabels and shows a toast. A value of 1 gives the portrait toast; anything else gives the
	 * landscape one.
	 */
	public void setScreenOrientation(int orientation, boolean fromDialog) {
		Prefs.putInt(getActivity(), "screen_orientation_key", orientation);
		screenOrientation = orientation;
		EventTracker.trackOrientation(getActivity(), screenOrientation);
		updateOrientationText(screenOrientation);
		showResToast(orientation == 1 ? R.string.orientation_portrait : R.string.orientation_landscape);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Measures the cache again each time the screen returns to the foreground.
		computeCacheSize();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both tasks are cancelled with interruption and dropped, so a new view starts fresh. A
		// cancelled AsyncTask does not get onPostExecute, so neither task touches the destroyed
		// views.
		if (null != cacheSizeTask) {
			cacheSizeTask.cancel(true);
			cacheSizeTask = null;
		}
		if (null != clearCacheTask) {
			clearCacheTask.cancel(true);
			clearCacheTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			// getActivity() returns null once the fragment is detached. The cast requires the host
			// to be a ReadSettingActivity.
			if (getActivity() != null) {
				((ReadSettingActivity) getActivity()).goBack();
			}
			break;
		case R.id.clear_cache_item:
			// Same single-run guard as computeCacheSize: a pending or running clear is ignored,
			// and a finished one is replaced.
			if (null == clearCacheTask) {
				clearCacheTask = new ClearCacheTask2(this);
				clearCacheTask.execute(0);
			} else if (clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
				clearCacheTask = new ClearCacheTask2(this);
				clearCacheTask.execute(0);
			} else {
				Log.d("", "处理中...");
			}
			break;
		case R.id.footerText:
			if (scrollView != null) {
				scrollView.smoothScrollTo(0, 0);
			}
			break;
		case R.id.show_info_item:
			showInfoCheckBox.toggle();
			break;
		case R.id.volume_control_item:
			volumeControlCheckBox.toggle();
			break;
		// Both dialogs open with the current value preselected.
		case R.id.orientation_item:
			showOrientationDialog(ORIENTATION_NAMES, screenOrientation);
			break;
		case R.id.page_turn_item:
			showPageTurnDialog(PAGE_TURN_NAMES, pageTurnMode);
			break;
		case R.id.brightness_item:
			brightnessCheckBox.toggle();
			break;
		case R.id.hide_virtual_key_item:
			hideVirtualKeyCheckBox.toggle();
			break;
		case R.id.night_mode_item:
			nightModeCheckBox.toggle();
			break;
		case R.id.use_right_to_left_control_item:
			rightToLeftCheckBox.toggle();
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		updateActionVisibility(true);
		// Restoring a value with setChecked fires that box's listener when the state changes, and
		// the listener writes the same value back. For the tracked boxes, the first such callback
		// only clears the box's skip flag.
		boolean showreaderInfo = Prefs.getBoolean(getActivity(), "show_reader_info_key");
		showInfoCheckBox.setChecked(showreaderInfo);

		boolean useVolumeControl = Prefs.getBoolean(getActivity(), "use_volume_page_control_key");
		volumeControlCheckBox.setChecked(useVolumeControl);

		// The ints are stored in fields here, so the dialogs opened later preselect the stored
		// values.
		pageTurnMode = Prefs.getInt(getActivity(), "read_port_mode_key");
		updatePageTurnText(pageTurnMode);

		screenOrientation = Prefs.getInt(getActivity(), "screen_orientation_key");
		updateOrientationText(screenOrientation);

		boolean useBrightnessControl = Prefs.getBoolean(getActivity(), "user_brightness_key");
		brightnessCheckBox.setChecked(useBrightnessControl);

		boolean hideVirtualKey = Prefs.getBoolean(getActivity(), "hide_virtual_key_44_key");
		hideVirtualKeyCheckBox.setChecked(hideVirtualKey);

		boolean userightnesscontrol = Prefs.getBoolean(getActivity(), "use_right_to_left_control_key");
		rightToLeftCheckBox.setChecked(userightnesscontrol);

		// When the stored value differs from the box's state, restoring it also runs
		// NightModeChangeListener, which posts a FlagHolder event.
		boolean nightmode = Prefs.getBoolean(getActivity(), "ngith_mode_key");
		nightModeCheckBox.setChecked(nightmode);
	}

}
