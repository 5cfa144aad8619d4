/*
 * Reads the available bytes at the configured download path on a background thread and stores them
 * in the activity's freeSpace field on the main thread.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.util.StorageHelper;

public class LoadDownloadSizeTask extends AsyncTask<Integer, Integer, Long> {
    final DownloadSectionActivity activity;

    public LoadDownloadSizeTask(DownloadSectionActivity activity) {
        this.activity = activity;
    }

    protected Long computeDownloadSize(Integer... params) {
        try {
            StorageHelper helper = StorageHelper.getInstance();
            Config config = helper.loadConfig(activity.getApplicationContext());
            long freeSpace = helper
                    .availableBytes(config.getDownload_path());
            return freeSpace;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 is returned when loading the config or measuring the space throws.
        return -1l;
    }

    protected void onSizeLoaded(Long result) {
        super.onPostExecute(result);
        // On -1 the previous freeSpace value is kept rather than overwritten.
        if (result != -1l) {
            activity.freeSpace = result;
        }
    }

    @Override
    protected Long doInBackground(Integer... params) {
        return computeDownloadSize(params);
    }

    @Override
    protected void onPostExecute(Long result) {
        onSizeLoaded(result);
    }
}
