/*
 * Looks up the free bytes at the configured download path on a background thread and stores them
 * in DownloadFragment.freeSpace.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.util.StorageHelper;

public class DownloadSizeTask extends AsyncTask<Integer, Void, Long> {
    final DownloadFragment fragment;

    public DownloadSizeTask(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Long doInBackground(Integer... params) {
        return loadDownloadSize(params);
    }

    protected Long loadDownloadSize(Integer...params) {
        // -1 marks failure: any exception from the config or size lookup is caught and leaves this
        // value in place.
        long size = -1;
        try {
            // 存储路径
            StorageHelper storageHelper = StorageHelper.getInstance();
            size = storageHelper.availableBytes(storageHelper.loadConfig(fragment.getActivity()).getDownload_path());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    protected void onPostExecute(Long result) {
        onSizeLoaded(result);
    }

    protected void onSizeLoaded(Long result) {
        super.onPostExecute(result);
        // On failure freeSpace keeps its previous value, which is 0 before any success.
        if (result != -1) {
            //存储可用空间
            fragment.freeSpace = result;
        }
    }
}
