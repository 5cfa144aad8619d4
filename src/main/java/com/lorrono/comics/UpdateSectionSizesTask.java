/*
 * Measures in the background how many bytes each given section of a comic occupies, summed over
 * all storage roots. Each non-zero total is queued through the activity's query handler as an
 * update of the size column in the download provider row for that comic and section. The comic id
 * is the first execute argument.
 */
package com.lorrono.comics;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;

class UpdateSectionSizesTask extends AsyncTask<String, Integer, Integer> {
    final DownloadSectionActivity activity;
    String[] sectionIds;
    String[] rootDirs;

    public UpdateSectionSizesTask(DownloadSectionActivity activity,
                                  String[] rootDirs, String[] sectionIds) {
        this.activity = activity;
        this.rootDirs = rootDirs;
        this.sectionIds = sectionIds;
    }

    protected Integer updateSizes(String... comicId) {
        for (int i = 0; i < sectionIds.length; i++) {
            StorageHelper helper = StorageHelper.getInstance();
            long totalSize = 0;
            for (int j = 0; j < rootDirs.length; j++) {
                String comicPath = helper.comicPathOf(rootDirs[j], comicId[0],
                        sectionIds[i]);
                totalSize += FileUtils.fileSize(new File(comicPath));
            }
            // A section with no bytes on any root gives 0 and keeps its stored size unchanged.
            if (totalSize > 0) {
                // startUpdate only queues the write on the handler's worker thread. Its completion
                // is reported to onUpdateComplete, not onQueryComplete, so the token-routing
                // switch never sees it.
                ContentValues values = new ContentValues();
                values.put("size", totalSize);
                // token 2: size update
                activity.queryHandler.startUpdate(
                        2, null,
                        DownloadContract.contentUri, values,
                        "comic_id=? AND section_id=?",
                        new String[]{comicId[0], sectionIds[i]});
            }
        }
        // The result carries no information; the work is done through the queued updates.
        return 0;
    }

    protected void onSizesUpdated(Integer result) {
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(String... params) {
        return updateSizes(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSizesUpdated(result);
    }
}
