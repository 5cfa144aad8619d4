/*
 * Works only in pager layout. On a long press it builds, for each storage root, a size and path
 * line for both file locations the adapters check, in the same order. It appends "<<<" after the
 * first existing file and stops there, then shows the text through showInfo.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLongClickListener;

import java.io.File;

/**
 * 长按图片事件监听
 */
class ReadLongClickListener implements OnLongClickListener {

	final ReadActivity activity;

	ReadLongClickListener(ReadActivity act) {
		this.activity = act;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!activity.isListLayout() && !activity.isHybridLayout()) {
			if (activity.pictures != null && activity.pictureViewPager != null) {
				// The pager item goes through mapPosition before it is used as an index into
				// pictures.
				if (activity.pictures.get(activity
						.mapPosition(activity.pictureViewPager.getCurrentItem())) != null) {
					String KEY = activity.pictures.get(activity.mapPosition(activity.pictureViewPager.getCurrentItem())).getUrl();
					if (!TextUtils.isEmpty(KEY)) {
						String[] cacheDirs = activity.comicManager.storageRoots(activity.getApplicationContext());
						File file = null;
						StringBuffer stringBuffer = new StringBuffer();
						for (String cacheDir : cacheDirs) {
							file = new File(activity.comicManager.fullComicPath(cacheDir, activity.comicId, activity.sectionId, KEY));
							// File.length() returns 0 for a missing file, so absent candidates
							// show as "0:" followed by the path.
							stringBuffer.append(file.length() + ":" + file.getPath() + "\n");
							if (file.exists()) {
								stringBuffer.append("<<<");
								break;
							}
							file = new File(activity.comicManager.fullComicFile(cacheDir, activity.comicId, activity.sectionId, KEY));
							stringBuffer.append(file.length() + ":" + file.getPath() + "\n");
							if (file.exists()) {
								stringBuffer.append("<<<");
								break;
							}
						}
						// file stays null only when there are no storage roots, and then nothing
						// is shown.
						if (file != null) {
							activity.showInfo(stringBuffer.toString());
						}
					}
				}
			}
		}
		// Returning false leaves the long press unconsumed for other handling.
		return false;
	}
}
