/*
 * Measures the image loader's disk cache directory off the UI thread and writes the result into
 * the settings fragment's cache label. The label shows the formatted size in parentheses, or only
 * the plain text when measuring threw.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.text.format.Formatter;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CacheSizeTask extends AsyncTask<Integer, Void, Long> {
	final ReadSettingFragment settingsFragment;

	public CacheSizeTask(ReadSettingFragment fragment) {
		this.settingsFragment = fragment;
	}

	@Override
	protected Long doInBackground(Integer... params) {
		try {
			return settingsFragment.cacheManager.dirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
		} catch (Exception e) {
			e.printStackTrace();
			// -1 is the value onPostExecute checks to drop the size suffix from the label.
			return -1L;
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		if (result == -1) {
			settingsFragment.cacheText.setText("清除缓存");
		} else {
			settingsFragment.cacheText.setText("清除缓存(" + Formatter.formatFileSize(this.settingsFragment.getActivity(), result)
					+ ")");
		}
	}
}
