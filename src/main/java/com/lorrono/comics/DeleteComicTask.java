/*
 * Removes one downloaded comic in the background: first its database row, then its directory under
 * every storage root. Files are deleted only when the database reports at least one deleted row.
 * On success the fragment's list is refreshed and, when requested, the parent leaves edit mode.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;

import java.io.File;

class DeleteComicTask extends AsyncTask<String, Void, Integer> {

    final DownloadFragment fragment;

    /**
     * Set when the delete came from the list page; the parent exits edit mode only when this is
     * true and a row was deleted.
     */
    private boolean refreshAfter;

    public DeleteComicTask(DownloadFragment fragment, boolean refreshAfterDelete) {
        this.fragment = fragment;
        this.refreshAfter = refreshAfterDelete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showLoadingMessage("删除处理中...");
    }

    @Override
    protected Integer doInBackground(String... args) {
        return deleteComicFiles(args);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDeleteFinished(result);
    }

    protected Integer deleteComicFiles(String... args) {
        DownloadDao downloadDao = null;

        int rows = 0;
        try {
            downloadDao = new DownloadDao(fragment.getActivity());
            // args[0] is the comic id, so calling execute with no argument throws here.
            rows = downloadDao.deleteComic(args[0]);
            if (rows > 0) {
                downloadDao.notifyDownloadChanged(fragment.getActivity());
            }
        } finally {
            if (downloadDao != null) {
                // Closed in finally so the helper is released even when the delete throws.
                downloadDao.closeHelper();
            }
        }

        if (rows > 0) {
            StorageHelper storageHelper = StorageHelper.getInstance();
            String[] storageRoots = storageHelper.storageRoots(fragment.getActivity());
            for (String root : storageRoots) {
                FileUtils.deleteDirectory(new File(storageHelper.comicDirOf(root, args[0])));
            }
        }
        return rows;
    }

    protected void onDeleteFinished(Integer result) {
        super.onPostExecute(result);
        fragment.showLoadingState();
        // A result of 0 leaves the list as it is; loader 0 is restarted only after a row was
        // actually deleted.
        if (result > 0) {
            if (fragment.adapter != null){
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.getLoaderManager().restartLoader(0,  null, fragment);
        }

        if (refreshAfter) {
            // getParentFragment() must return a MyComicTabsFragment, or the cast throws.
            if (result > 0) {
                ((MyComicTabsFragment) fragment.getParentFragment()).exitEditMode();
            }
        }
    }
}
