/*
 * Persists a freshly fetched comic detail in the background. The whole detail is written as JSON
 * to a text file in the comic's directory, and the comic record and its section list are saved to
 * the local store. When something changed, observers of the comic, volume and download URIs are
 * notified, and a recent-reading entry whose section is no longer cached is dropped. On the main
 * thread the status view is hidden, unless nothing came back and the grid is empty, in which case
 * a parse-error message is shown.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;
import com.google.gson.Gson;

class SaveComicDetailTask extends AsyncTask<ComicDetail, Integer, ComicDetail> {
    final DownloadSelectActivity activity;
    private int comicId;
    /**
     * Set from saveSections in the background and read on the main thread afterwards. It stays
     * false when the detail has no sections or an exception stops the save first.
     */
    private boolean changed;

    public SaveComicDetailTask(DownloadSelectActivity activity, int comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    protected ComicDetail saveDetail(ComicDetail... params) {
        ComicDetail detail = null;
        try {
            Gson gson = new Gson();

            // A task cancelled before its work begins returns null without touching files.
            // AsyncTask calls onCancelled rather than onPostExecute for a cancelled task.
            if (isCancelled()) {
                return null;
            }
            detail = params[0];
            StorageHelper helper = StorageHelper.getInstance();
            helper.createComicDir(activity.getApplicationContext(), String.valueOf(comicId));

            String jsonString = gson.toJson(detail);
            // The file name is the comic id plus ".txt", appended directly to the comicDirPath
            // result; for example, comic 42 gives "42.txt".
            FileUtils.writeTextFile(activity.getApplicationContext(),
                    helper.comicDirPath(activity.getApplicationContext(), String.valueOf(comicId))
                            + comicId + ".txt",
                    jsonString);
            if (detail.getComic() != null) {
                if (activity.saveComic(detail.getComic())) {
                    activity.getContentResolver().notifyChange(ComicContract.contentUri,
                            null);
                }
            }
            if (detail.getSections() != null) {
                ComicStore comicStore = null;
                try {
                    comicStore = new ComicStore(
                            activity.getApplicationContext());
                    // The recent entry is read before the sections are replaced so it can be
                    // checked against the new list.
                    Recent recent = comicStore.getRecent(comicId);
                    changed = comicStore.saveSections(detail.getSections(),
                            comicId);
                    if (changed) {
                        Bundle b = new Bundle();
                        b.putString("comic_id", String.valueOf(comicId));
                        activity.getContentResolver().notifyChange(VolumeContract.contentUri,
                                null);
                        activity.getContentResolver().notifyChange(VolumeContract.detailVolumesUri,
                                null);
                        activity.getContentResolver().notifyChange(DownloadContract.volumesUri,
                                null);
                        // If the last-read section is not cached after the save, the comic's
                        // recent entry is deleted.
                        if (recent != null) {
                            if (!comicStore.hasSectionsCached(recent
                                    .getSection_id())) {
                                comicStore.deleteRecent(comicId);
                            }
                        }
                    }
                } finally {
                    if (comicStore != null) {
                        comicStore.closeHelper();
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are only logged. detail keeps whatever was assigned, so a failure after
            // params[0] still returns the detail and the main thread treats it as a success.
            e.printStackTrace();
        }

        return detail;
    }

    protected void onDetailSaved(ComicDetail result) {
        super.onPostExecute(result);
        // A null result with items already in the grid falls through to hideStatus; only an empty
        // grid gets the parse-error text.
        if (result == null) {
            if (activity.adapter != null
                    && activity.adapter.getCount() > 0) {
            } else {
                activity.showStatusRes(R.string.data_parse_error);
                return;
            }
        } else if (!changed && activity.adapter != null
                && activity.adapter.getCount() > 0) {
        }
        activity.hideStatus();
    }

    @Override
    protected ComicDetail doInBackground(ComicDetail... params) {
        return saveDetail(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(ComicDetail result) {
        onDetailSaved(result);
    }
}
