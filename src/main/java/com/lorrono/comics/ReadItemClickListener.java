/*
 * Handles taps on ReadActivity's share panel. After readerSettings.tryAcquire passes and the menu
 * panel hides, the entry's "type" picks the action: 5 copies a download link to the clipboard, 6
 * saves the current page through SaveImageTask, and other types share it through ShareImageTask2.
 * The bitmap comes from the section list in list or hybrid layout, and from the picture pager at
 * pageIndex2 otherwise.
 */
package com.lorrono.comics;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;

/**
 * 分享面板项目点击事件监听
 */
class ReadItemClickListener implements OnItemClickListener {
	final ReadActivity activity;

	ReadItemClickListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// When acquisition fails, the tap is ignored and the panel stays open.
		if (!activity.readerSettings.tryAcquire(view)) {
			return;
		}
		activity.hideViewRight(activity.menuPanel);
		Map<String, Object> params = activity.shareItems.get(position);
		// Every share entry needs an Integer "type"; a missing one would throw on intValue().
		Integer type = (Integer) params.get("type");
		if (type.intValue() == 5) {
			// Only API levels above Honeycomb use android.content.ClipboardManager; Honeycomb and
			// older use android.text.ClipboardManager with the same text.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard
						.setText("http://m.app.example/appdownload.html");
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard
						.setText("http://m.app.example/appdownload.html");
			}
			activity.showError("链接已经粘贴到剪切板...");
		} else {
			int index = -1;
			if (type.intValue() == 6) {
				// checkStorageState returns -1 when there is no storage. Only 0 or 1 lead to a save,
				// and any other value does nothing.
				index = activity.comicManager.checkStorageState(activity.getApplicationContext(), activity.config);
				if (index == -1) {
					activity.showMessage(R.string.txt_content_no_sdcard);
					return;
				}
			} else {
				// Sharing types check for space at the configured download path instead of using
				// the storage index.
				if(!activity.comicManager.hasDownloadSpace(activity.config.getDownload_path())){
					activity.showMessage(R.string.txt_content_no_sdcard);
					return;
				}
			}
			Bitmap bitmap = null;
			if (activity.isListLayout() || activity.isHybridLayout()) {
				bitmap = activity.getListBitmap(activity.sectionListView);
			} else {
				bitmap = activity.getPagerBitmap(activity.pictureViewPager, activity.pageIndex2);
			}
			if (bitmap != null) {
				if(type.intValue() == 6){
					if (index == 0 || index == 1) {
						new SaveImageTask(activity, index).execute(bitmap);
					}
				}else{
					new ShareImageTask2(activity, type).execute(bitmap);
				}
			} else {
				// A null bitmap shows an error for every type, including save.
				activity.showMessage(R.string.txt_content_share_image_error);
			}
		}
	}
}
