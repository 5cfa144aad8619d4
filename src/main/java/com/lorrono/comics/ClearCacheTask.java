/*
 * Deletes the stored files of chosen sections of one comic from every storage root on a background
 * thread, then rereads the free bytes at the configured download path into the activity's
 * freeSpace field. The execute arguments carry the comic id first and the section ids after it.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;

class ClearCacheTask extends AsyncTask<String, Integer, Integer> {
    final DownloadSectionActivity activity;

    ClearCacheTask(DownloadSectionActivity activity) {
        this.activity = activity;
    }

    protected Integer clearCache(String... comicIds) {
        StorageHelper helper = StorageHelper.getInstance();
        // The loop starts at 1 because index 0 is the comic id, so a call with only the comic id
        // deletes nothing.
        for (int i = 1; i < comicIds.length; i++) {
            for (String root : helper.storageRoots(activity.getApplicationContext())) {
                FileUtils.deleteFile(new File(helper.comicPathOf(root, comicIds[0], comicIds[i])));
            }
        }
        try {
            Config config = helper.loadConfig(activity.getApplicationContext());
            activity.freeSpace = helper.availableBytes(config.getDownload_path());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return clearCache(params);
    }
}
