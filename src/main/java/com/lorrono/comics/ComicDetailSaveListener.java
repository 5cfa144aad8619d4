/*
 * Handles a comic-detail response: it shows any server error through the activity, and otherwise
 * inserts the comic into the content provider once and stores its sections through ComicStore.
 * onResponse only forwards to saveComicDetail. A response with a nonzero error code shows the
 * server's message, or a fixed fallback message when that one is empty. Any exception during the
 * save shows a second fallback message. Observers of the comic URI are notified only after both
 * the row and its sections are written.
 */
package com.lorrono.comics;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.provider.ComicContract;

class ComicDetailSaveListener implements Response.Listener<ComicDetail> {
  final ComicReaderActivity activity;
  final String comicId;

  ComicDetailSaveListener(ComicReaderActivity activity, final String comicId) {
    this.activity = activity;
    this.comicId = comicId;
  }

  /**
   * A null detail does nothing. The existence lookup selects by the comicId the listener was built
   * with, while the sections are keyed by the id inside the response.
   */
  public void saveComicDetail(ComicDetail comicDetail) {
    Cursor cursor = null;
    if (comicDetail != null) {
      try {
        if (comicDetail.getErrorCode() != 0) {
          if (TextUtils.isEmpty(comicDetail.getErrors())) {
            activity.showError("获取详情失败");
            return;
          }
          activity.showError(comicDetail.getErrors());
          return;
        }
        try {
          cursor = activity.getContentResolver()
              .query(ComicContract.contentUri, new String[] { "comic_id" },
                  "comic_id=?", new String[] { String.valueOf(comicId) },
                  null);
          ContentValues values = new ContentValues();
          values.put("comic_id", comicId);
          values.put("comic_name", comicDetail.getComic().getName());
          values.put("author", comicDetail.getComic().getAuthor());
          values.put("category_name",
              comicDetail.getComic().getCategory_name());
          values.put("description",
              comicDetail.getComic().getIntroduction());
          values.put("cover", comicDetail.getComic().getCover_img());
          values.put("new_volume",
              comicDetail.getComic().getLast_volume());
          values.put("isfinished", comicDetail.getComic().getFinished());
          values.put("hand", comicDetail.getComic().getHand());
          values.put("volume_update",
              comicDetail.getComic().getLast_volume_updated_at());
          values.put("topic_count", comicDetail.getComic().getTopic_count());
          values.put("sections", "");
          // Only a comic that is not stored yet gets inserted together with its sections.
          if (cursor.moveToFirst()) return;
          long id = ContentUris.parseId(
              activity.getContentResolver().insert(ComicContract.contentUri, values));
          // An id of -1 from the insert ends the save before any sections are written or observers
          // notified.
          if (id == -1) return;
          ComicStore cs = null;
          try {
            cs = new ComicStore(activity.getApplicationContext());
            cs.saveSections(comicDetail.getSections(), comicDetail.getComic().getId());
          } finally {
            // The store is closed even when saveSections throws; that exception then reaches the
            // outer catch and shows the fallback error.
            if (cs != null) cs.closeHelper();
          }
          activity.getContentResolver().notifyChange(ComicContract.contentUri, null);
        } finally {
          // The cursor is closed on every path, including the early return when the comic is
          // already stored.
          if (cursor != null) cursor.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        activity.showError("获取详情失败1003");
      }
    }
  }

  @Override public void onResponse(ComicDetail comicDetail) {
    saveComicDetail(comicDetail);
  }
}
