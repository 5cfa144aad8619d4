/*
 * Deletes downloaded sections of one comic. Before the work it flags the activity as deleting and
 * shows a loading text. The background step removes the database rows, starts DownloadService with
 * an intent naming the comic, deletes the section files on every storage root and refreshes the
 * activity's free-space figure. The main-thread step clears the selection state and may close the
 * activity. The comic id arrives as the first execute argument; the section ids come through the
 * constructor.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.model.Config;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;
import java.util.List;

class DeleteSectionsTask extends AsyncTask<String, Integer, Integer> {
    final DownloadSectionActivity activity;
    /**
     * The section ids are used both as SQL parameters for the row delete and as path parts for the
     * file delete.
     */
    private List<String> sectionIds;
    /**
     * When true the activity is finished after the deletion, whatever the row count.
     */
    private boolean finishOnDone;

    public DeleteSectionsTask(DownloadSectionActivity activity,
                              List<String> sectionIds, boolean finishOnDone) {
        this.activity = activity;
        this.sectionIds = sectionIds;
        this.finishOnDone = finishOnDone;
    }

    protected Integer deleteSections(String... comicId) {
        int affectRow = 0;
        int size = sectionIds.size();
        if (size > 0) {
            // Builds one placeholder per id, joined by commas, so the ids are bound as parameters.
            // For example, three ids give "?,?,?". A capacity of size*2 covers each '?' and its
            // comma.
            StringBuilder idsStr = new StringBuilder(size * 2);
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    idsStr.append(",");
                }
                idsStr.append("?");
            }
            DownloadDao downloadDao = null;
            try {
                downloadDao = new DownloadDao(activity.getApplicationContext());
                affectRow = downloadDao.deleteSections(idsStr.toString(),
                        sectionIds.toArray(new String[]{}));
                downloadDao.notifyDownloadChanged(activity
                        .getApplicationContext());
            } finally {
                if (downloadDao != null) {
                    downloadDao.closeHelper();
                }
            }

            // The service is started whenever the list is non-empty, even if no rows were removed.
            Intent downIntent = new Intent(activity, DownloadService.class);
            downIntent.putExtra("from_status", 99);
            downIntent.putExtra("new_comic_id",
                    Integer.valueOf(activity.comicId3));
            downIntent.putExtra("new_section_id", 0);
            activity.startService(downIntent);

            StorageHelper helper = StorageHelper.getInstance();
            // Files are removed only when at least one row was deleted, so a delete that affected
            // no rows leaves the files on disk.
            if (affectRow > 0) {
                for (String root : helper.storageRoots(activity.getApplicationContext())) {
                    for (int i = 0; i < sectionIds.size(); i++) {
                        FileUtils.deleteFile(new File(helper.comicPathOf(root, comicId[0],
                                sectionIds.get(i))));
                    }
                }
            }
            try {
                Config config = helper.loadConfig(activity.getApplicationContext());
                activity.freeSpace = helper.availableBytes(config.getDownload_path());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty list only logs and returns 0, so the service is not started and no files
            // are touched.
            Log.d("", "没有可删除项");
        }
        return affectRow;
    }

    /**
     * Runs on the main thread. It clears the deleting flag and the status view. After a delete
     * that removed rows, it turns select-all off, resets its button label and empties
     * selectedSections.
     */
    protected void onDeleted(Integer affectRow) {
        super.onPostExecute(affectRow);
        activity.isDeleting = false;
        activity.hideStatus();
        if (affectRow > 0) {
            activity.allSelected = false;
            activity.selectAllButton.setText(activity.allSelected ? "取消全选"
                    : "全选");
            activity.selectedSections.clear();
        }
        if (finishOnDone) {
            activity.finish();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        return deleteSections(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.isDeleting = false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.isDeleting = true;
        activity.showLoadingText("删除处理中...");
    }

    @Override
    protected void onPostExecute(Integer affectRow) {
        onDeleted(affectRow);
    }
}
