/*
 * Clears the image loader's disk cache in the background. It shows a loading message first, then
 * hides it, shows a toast and starts a new cache-size measurement so the label reflects the
 * emptied cache.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheTask2 extends AsyncTask<Integer, Void, Integer> {
	final ReadSettingFragment settingsFragment;

	ClearCacheTask2(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		settingsFragment.showLoadingMessage("清除缓存中...");
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			ImageLoader.getInstance().clearDiskCache();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// This runs the same way whether the clear returned 1 or 0, because the result is not
		// inspected.
		settingsFragment.showLoadingState();
		settingsFragment.showShortToast("缓存已清除");
		settingsFragment.computeCacheSize();
	}
}
