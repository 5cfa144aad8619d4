/*
 * Receives asynchronous content-provider query results for the section screen and routes them by
 * token. Token 0 delivers the last-read position, copied into the activity's playingSectionId,
 * page and showPage before the list is redrawn. Token 1 delivers the comic's section ids, which
 * start an UpdateSectionSizesTask to measure their files on every storage root. A null cursor
 * resets the three reading fields for any token.
 */
package com.lorrono.comics;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.lorrono.comics.util.StorageHelper;

class SectionQueryHandler extends AsyncQueryHandler {
    final DownloadSectionActivity activity;

    public SectionQueryHandler(DownloadSectionActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        // A null cursor falls back to the same zeros as an empty last-read result.
        if (cursor == null) {
            activity.playingSectionId = 0;
            activity.page = 0;
            activity.showPage = 0;
        } else {
            switch (token) {
                // last read section
                case 0:
                    try {
                        if (cursor.getCount() > 0) {
                            // Only the first row is read; any further rows are ignored.
                            cursor.moveToFirst();
                            activity.playingSectionId = cursor.getInt(cursor
                                    .getColumnIndex("section_id"));
                            activity.page = cursor.getInt(cursor
                                    .getColumnIndex("page"));
                            activity.showPage = cursor.getInt(cursor
                                    .getColumnIndex("show_page"));
                        } else {
                            activity.playingSectionId = 0;
                            activity.page = 0;
                            activity.showPage = 0;
                        }
                        // The redraw lets the row binder compare each row with the new
                        // playingSectionId and mark the one to resume.
                        activity.sectionAdapter.notifyDataSetChanged();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                // section list, used to refresh stored sizes
                case 1:
                    try {
                        int size = cursor.getCount();
                        if (size > 0) {
                            StorageHelper helper = StorageHelper.getInstance();
                            String[] roots = helper.storageRoots(activity.getApplicationContext());
                            // The array is sized from getCount and filled by moveToNext from
                            // before the first row, so each row fills exactly one slot.
                            String[] sectionIds = new String[size];
                            int i = 0;
                            int section_id = cursor
                                    .getColumnIndex("section_id");
                            while (cursor.moveToNext()) {
                                sectionIds[i] = cursor.getString(section_id);
                                i++;
                            }
                            // At most one size task is kept. A new one starts only when none
                            // exists or the previous one has FINISHED; while one is pending or
                            // running, this result is dropped.
                            if (activity.sectionLoader == null) {
                                activity.sectionLoader = new UpdateSectionSizesTask(
                                        activity, roots, sectionIds);
                                activity.sectionLoader
                                        .execute(activity.comicId3);
                            } else {
                                if (activity.sectionLoader.getStatus() == AsyncTask.Status.FINISHED) {
                                    activity.sectionLoader = new UpdateSectionSizesTask(
                                            activity, roots, sectionIds);
                                    activity.sectionLoader
                                            .execute(activity.comicId3);
                                }
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
            }
        }
    }
}
