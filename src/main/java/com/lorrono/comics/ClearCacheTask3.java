/*
 * Empties the image loader's disk cache off the UI thread while the setting fragment shows a
 * loading message. It then clears that message, shows a toast and starts a fresh cache-size
 * measurement. onPreExecute, doInBackground (via clearCache) and onPostExecute (via
 * onCacheCleared) run in that order.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheTask3 extends AsyncTask<Integer, Integer, Integer> {
    final SettingFragment settingFragment;

    ClearCacheTask3(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        settingFragment.showLoadingMessage("清除缓存中...");
    }

    /**
     * Returns 1 when ImageLoader.getInstance().clearDiskCache() completes and 0 when it throws.
     */
    protected Integer clearCache(Integer... params) {
        int status = 0;
        try {
            ImageLoader.getInstance().clearDiskCache();
            status = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    protected void onCacheCleared(Integer status) {
        super.onPostExecute(status);
        settingFragment.showLoadingState();
        settingFragment.showShortToast("缓存已清除");
        // Recomputes the cache label after clearing. refreshCacheSize only starts a new
        // CacheSizeTask2 when none is running.
        settingFragment.refreshCacheSize();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(Integer status) {
        onCacheCleared(status);
    }
}
