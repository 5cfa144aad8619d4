/*
 * Writes a list of comics into the local store's favorites on a background thread, then calls the
 * activity's onInitViews on the main thread. Only the first argument list is used, and the result
 * is always null.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.Comic;

import java.util.List;

class SaveComicsTask extends AsyncTask<List<Comic>, Void, Integer> {

    final ComicBaseActivity activity;

    SaveComicsTask(ComicBaseActivity activity) {
        this.activity = activity;
    }

    protected Integer saveComicsInBackground(List<Comic>... params) {
        ComicStore comicStore = null;
        try {
            comicStore = new ComicStore(activity.getApplicationContext());
            // Only params[0] is saved; ComicsListener passes a single list.
            comicStore.saveFavorites(params[0]);
        } finally {
            // The store helper is closed even if saveFavorites throws.
            if (comicStore != null) {
                comicStore.closeHelper();
            }
        }
        return null;
    }

    protected void onSaveFinished(Integer result) {
        super.onPostExecute(result);
        // onInitViews runs only after the write has finished.
        activity.onInitViews();
    }

    @Override
    protected Integer doInBackground(List<Comic>... params) {
        return saveComicsInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSaveFinished(result);
    }

}
