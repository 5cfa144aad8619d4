/*
 * Measures the image loader's disk-cache directory on a background thread and writes the result
 * into the setting fragment's cache label on the UI thread. doInBackground delegates to
 * computeCacheSize and onPostExecute to showCacheSize.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.text.format.Formatter;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CacheSizeTask2 extends AsyncTask<Integer, Long, Long> {
    final SettingFragment settingFragment;

    public CacheSizeTask2(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    protected Long computeCacheSize(Integer... params) {
        long dirSize;
        try {
            dirSize = settingFragment.settingManager.dirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while measuring becomes -1, which marks the size as unknown.
            dirSize = -1;
        }
        return dirSize;
    }

    protected void showCacheSize(Long cacheSize) {
        super.onPostExecute(cacheSize);
        // When the value is -1, only the bare label is shown. Any other value is formatted by
        // Formatter.formatFileSize and appended in parentheses.
        if (cacheSize == -1) {
            settingFragment.cacheSizeText.setText("清除缓存");
        } else {
            settingFragment.cacheSizeText.setText("清除缓存(" + Formatter.formatFileSize(settingFragment.getActivity(), cacheSize) + ")");
        }
    }

    @Override
    protected Long doInBackground(Integer... params) {
        return computeCacheSize(params);
    }

    @Override
    protected void onPostExecute(Long cacheSize) {
        showCacheSize(cacheSize);
    }
}
