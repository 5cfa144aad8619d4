/*
 * Empties the comics directory under every storage root on a background thread while the owning
 * DownloadFragment shows a loading message. When it finishes, the fragment's showLoadingState runs
 * and loader 0 is restarted so the list queries again.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;

class ClearFilesTask extends AsyncTask<String, Void, Integer> {

    final DownloadFragment fragment;

    ClearFilesTask(DownloadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showLoadingMessage("删除处理中...");
    }

    @Override
    protected Integer doInBackground(String... args) {
        return clearFiles(args);
    }

    protected Integer clearFiles(String... args) {
        StorageHelper storageHelper = StorageHelper.getInstance();
        String[] storageRoots = storageHelper.storageRoots(fragment.getActivity());
        int size = storageRoots.length;
        for (int i = 0; i < size; i++) {
            // Runs once per root returned for the activity. With no roots nothing is cleared, and
            // the result is 0 in every case.
            FileUtils.clearDirectory(new File(storageHelper.comicsPath(storageRoots[i])));
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onClearFinished(result);
    }

    protected void onClearFinished(Integer result) {
        super.onPostExecute(result);
        fragment.showLoadingState();

        fragment.getLoaderManager().restartLoader(0,  null, fragment);
    }
}
