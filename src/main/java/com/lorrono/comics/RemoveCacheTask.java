/*
 * Checks off the UI thread whether ComicStore already holds pictures for a volume, and if none are
 * stored asks the reader activity to load them. The static prefetch flag is raised as soon as the
 * task is built. onPostExecute clears it only when a cache exists, and otherwise leaves it set
 * while the chapter load runs.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.database.ComicStore;

class RemoveCacheTask extends AsyncTask<Integer, Void, Boolean> {

  private int volumeId;
  final ComicReaderActivity activity;

  public RemoveCacheTask(ComicReaderActivity activity, int volumeId) {
    this.activity = activity;
    this.volumeId = volumeId;
    ComicReaderActivity.sPrefetchRunning = true;
  }

  @Override protected Boolean doInBackground(Integer... params) {
    ComicStore cs = null;

    try {
      cs = new ComicStore(activity.getApplicationContext());
      return cs.hasPictures(volumeId);
    } finally {
      if (cs != null) cs.closeHelper();
    }
  }

  @Override protected void onPostExecute(Boolean hasCache) {
    super.onPostExecute(hasCache);
    // Pictures are fetched only when none are stored locally.
    if (!hasCache) {
      activity.loadChapterPictures(String.valueOf(volumeId), false, false);
    } else {
      ComicReaderActivity.sPrefetchRunning = false;
    }
  }
}
