/*
 * Reads the available bytes at the configured download path on a background thread. On the main
 * thread it stores the value in the select activity's availableBytes and refreshes the
 * selected-items info.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.util.StorageHelper;

public class LoadSelectDownloadSizeTask extends AsyncTask<Integer, Integer, Long> {
    final DownloadSelectActivity activity;

    public LoadSelectDownloadSizeTask(DownloadSelectActivity activity) {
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

        // -1 is returned when loading the config or measuring the space throws, and onSizeLoaded
        // treats it as no reading.
        return -1l;
    }

    protected void onSizeLoaded(Long result) {
        super.onPostExecute(result);
        // On -1 neither availableBytes nor the status views are updated. updateSelectedInfo runs
        // only after a successful read.
        if (result != -1l) {
            activity.availableBytes = result;
            activity.updateSelectedInfo();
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
