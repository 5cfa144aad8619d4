/*
 * Reads and changes rows of the downloads table, keyed by section_id and carrying comic_id, and
 * moves rows between the numeric status values 0, 1, 2 and 3. Each method opens its own database
 * from the inherited dbHelper and hands the cursor and database to the BaseDao close helpers in
 * finally. On any exception it prints the stack trace and returns a default of 0, false or null,
 * so a failure looks the same as no match. None of the write methods notify observers; callers do
 * that through notifyDownloadChanged. exportPendingSections turns each status 0 row's stored
 * picture list into a per-section text file.
 */
package com.lorrono.comics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.model.ExportSections;
import com.lorrono.comics.model.PictureV2;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.service.DownloadService;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DownloadDao extends BaseDao {
    public DownloadDao(Context context) {
        super(context);
    }

    /**
     * Stores the section's current count, which markCompletedSections later compares with total.
     * Returns the number of rows changed, 0 when the id matches nothing or an error occurs.
     */
    public int updateCurrent(int sectionId, int current) {
        int result = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("current", current);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.update("downloads", contentValues, "section_id=?", new String[]{"" + sectionId});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * exportPendingSections parses urls with Gson as a Collection of PictureV2, so picilist must
     * be in that JSON form for the section to export. markCompletedSections skips the row while
     * total is 0.
     */
    public int updateSectionInfo(String sectionId, int total, String picilist, String headers) {
        int result = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("total", total);
        contentValues.put("urls", picilist);
        contentValues.put("headers", headers);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.update("downloads", contentValues, "section_id=?", new String[]{sectionId});
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Applies whatever columns the caller put in contentValues to the matching section row and
     * returns the count changed.
     */
    public int updateSection(String section_id, ContentValues contentValues) {
        int result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.update("downloads", contentValues, "section_id=?", new String[]{String.valueOf(section_id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * The selection is pasted inside section_id in(...), so it must be a placeholder list matching
     * selectionArgs: "?,?" with {"3","7"} deletes sections 3 and 7.
     */
    public int deleteSections(String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.delete("downloads", "section_id in(" + selection + ")", selectionArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    @Override
    public void closeHelper() {
        super.closeHelper();
    }

    /**
     * Uses CONFLICT_IGNORE, so when the values conflict with an existing row the stored row is
     * kept and the insert is skipped. The void return gives callers no row id or conflict signal.
     */
    public void replaceSection(ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // 4 = SQLiteDatabase.CONFLICT_IGNORE
            db.insertWithOnConflict("downloads", null, values, 4);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
    }

    /**
     * Notifies observers of four download URIs and the volume detail URI. Callers must invoke this
     * after writes, or list views watching those URIs are not told of the change.
     */
    public void notifyDownloadChanged(Context context) {
        context.getContentResolver().notifyChange(DownloadContract.contentUri, null);
        context.getContentResolver().notifyChange(DownloadContract.queueUri, null);
        context.getContentResolver().notifyChange(DownloadContract.volumesUri, null);
        context.getContentResolver().notifyChange(DownloadContract.readUri, null);
        context.getContentResolver().notifyChange(VolumeContract.detailVolumesUri, null);
    }

    /**
     * Returns {comic_id, section_id} from the first status 1 row the query yields for this comic,
     * or null when there is none or the query fails. created is passed in the groupBy position of
     * query, not as the order.
     */
    public int[] getFirstDownloadingSectionOfComic(String comic_id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", null, "comic_id=? AND status=?", new String[]{comic_id, String.valueOf(1)}, "created", null, null, null);
            if (cursor.moveToNext()) {
                return new int[]{cursor.getInt(cursor.getColumnIndex("comic_id")), cursor.getInt(cursor.getColumnIndex("section_id"))};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return null;
    }

    /**
     * Returns six strings in a fixed order that callers index by position: urls, headers, current,
     * comic_name, section_name, sort_id. The two ints are turned into text. Returns null when no
     * row matches.
     */
    public String[] getSectionInfo(int section_id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", null, "section_id=?", new String[]{String.valueOf(section_id)}, null, null, null);
            if (cursor.moveToFirst()) {
                int cur = cursor.getInt(cursor.getColumnIndex("current"));
                String pic = cursor.getString(cursor.getColumnIndex("urls"));
                String header = cursor.getString(cursor.getColumnIndex("headers"));
                String comic_name = cursor.getString(cursor.getColumnIndex("comic_name"));
                String section_name = cursor.getString(cursor.getColumnIndex("section_name"));
                int sort_id = cursor.getInt(cursor.getColumnIndex("sort_id"));
                return new String[]{pic, header, String.valueOf(cur), comic_name, section_name, String.valueOf(sort_id)};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return null;
    }

    /**
     * Moves rows at status 1 or 2 to status 3. A comic_id above 0 limits this to that comic, while
     * 0 or a negative value applies it across every comic.
     */
    public int pauseDownloads(int comic_id) {
        SQLiteDatabase db = null;
        int result = 0;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", 3);
            if (comic_id > 0) {
                result = db.update("downloads", contentValues, "comic_id=? AND (status=? OR status=?)", new String[]{String.valueOf(comic_id), String.valueOf(2), String.valueOf(1)});
            } else {
                result = db.update("downloads", contentValues, "status=? OR status=?", new String[]{String.valueOf(2), String.valueOf(1)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Writes any status value to one section with no check of the old status; the other methods
     * here only read and write 0 to 3.
     */
    public int updateStatus(int section_id, int status) {
        int result = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.update("downloads", contentValues, "section_id=?", new String[]{String.valueOf(section_id)});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Returns 1 when it stopped for lack of storage and 0 otherwise, including when an exception
     * ended the loop early. Files already written stay in place.
     */
    public int exportPendingSections(Context context) {
        int ret = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Only rows at status 0 are exported; hasFinishedSection and markCompletedSections use
            // the same value.
            cursor = db.query("downloads", null, "status=?", new String[]{String.valueOf(0)}, null, null, null);
            Gson gson = new Gson();
            // The token gives Gson the generic Collection of PictureV2 type, which a plain class
            // literal cannot express.
            Type type = new PictureListToken(this).getType();
            // One list is reused for every row and cleared after each export, so it holds only the
            // current row's pictures.
            List<PictureV2> mPictures = new ArrayList<>();
            while (cursor.moveToNext()) {
                int urls = cursor.getColumnIndex("urls");
                int section_name_index = cursor.getColumnIndex("section_name");
                int comic_id_index = cursor.getColumnIndex("comic_id");
                int section_id_index = cursor.getColumnIndex("section_id");
                int sort_id_index = cursor.getColumnIndex("sort_id");
                String pic = cursor.getString(urls);
                int comic_id = cursor.getInt(comic_id_index);
                int section_id = cursor.getInt(section_id_index);
                String section_name = cursor.getString(section_name_index);
                int sort_id = cursor.getInt(sort_id_index);
                // Rows with empty urls, or with comic_id or section_id of 0, are skipped without a
                // file.
                if (!TextUtils.isEmpty(pic) && comic_id != 0 && section_id != 0) {
                    // A null parse result or a picture with a null url throws here; the catch
                    // below then ends the whole export, not just this row.
                    Iterator<PictureV2> it = ((Collection<PictureV2>) gson.fromJson(pic, type)).iterator();
                    while (it.hasNext()) {
                        PictureV2 mPicture = it.next();
                        PictureV2 picture = new PictureV2();
                        picture.setId(mPicture.getId());
                        // URLs starting with http are replaced by DownloadService.encodeName
                        // output, while other URLs are copied unchanged. Only id and url are
                        // carried into the new object.
                        if (mPicture.getUrl().startsWith("http")) {
                            picture.setUrl(DownloadService.encodeName(mPicture.getUrl()));
                        } else {
                            picture.setUrl(mPicture.getUrl());
                        }
                        mPictures.add(picture);
                    }
                    if (mPictures.size() > 0) {
                        ExportSections exportSections = new ExportSections();
                        // The list is copied before clear() below; without the copy, the exported
                        // object would share the list and end up empty.
                        exportSections.setPictures(new ArrayList<>(mPictures));
                        exportSections.setTotal(mPictures.size());
                        exportSections.setSection_name(section_name);
                        exportSections.setSort_id(sort_id);
                        mPictures.clear();
                        StorageHelper storageHelper = StorageHelper.getInstance();
                        // stop with 1 when less than 200 KB of storage is left
                        if (storageHelper.availableBytes(storageHelper.appStorageRoot(context)) >= 204800L) {
                            // The section id is appended straight to the comic path and given a
                            // .txt suffix. For comic 5, section 42, the file is
                            // comicPathFor(context, "5", "42") followed by 42.txt.
                            String fileName = storageHelper.comicPathFor(context, String.valueOf(comic_id), String.valueOf(section_id)) + String.valueOf(section_id) + ".txt";
                            FileUtils.writeTextFile(context, fileName, gson.toJson(exportSections));
                        } else {
                            // The break leaves the remaining rows unexported; the caller sees only
                            // the 1.
                            ret = 1;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return ret;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert, for example on a constraint
     * conflict, or 0 if an exception was caught.
     */
    public long insertSection(ContentValues contentValues) {
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.insert("downloads", null, contentValues);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Checks only that some row has this section_id, whatever its status; compare
     * hasFinishedSection.
     */
    public boolean hasSection(String section_id) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", new String[]{"section_id"}, "section_id=?", new String[]{section_id}, null, null, null);
            if (cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Same as getFirstDownloadingSectionOfComic but across all comics: {comic_id, section_id} of
     * the first status 1 row the query yields, or null.
     */
    public int[] getFirstDownloadingSection() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", null, "status=?", new String[]{String.valueOf(1)}, "created", null, null, null);
            if (cursor.moveToNext()) {
                return new int[]{cursor.getInt(cursor.getColumnIndex("comic_id")), cursor.getInt(cursor.getColumnIndex("section_id"))};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return null;
    }

    /**
     * Every row at status 2 is first moved to 1, and only then is this section set to 2. The order
     * matters: reversed, the first update would move the chosen section to 1 as well. For example,
     * with section 4 at 2 and section 9 at 3, startSection(9) leaves 4 at 1 and 9 at 2. The first
     * update's count is discarded, so the result is the number of rows for this section_id.
     */
    public int startSection(int section_id) {
        int result = 0;
        ContentValues downloading = new ContentValues();
        downloading.put("status", 1);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.update("downloads", downloading, "status=?", new String[]{String.valueOf(2)});
            ContentValues queued = new ContentValues();
            queued.put("status", 2);
            result = db.update("downloads", queued, "section_id=?", new String[]{String.valueOf(section_id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * True only when the section exists and is at status 0.
     */
    public boolean hasFinishedSection(String section_id) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", new String[]{"section_id"}, "section_id=? AND status=?", new String[]{section_id, String.valueOf(0)}, null, null, null);
            if (cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Returns {comic_id, section_id} of the first status 2 row the query yields, with created in
     * the groupBy position, or null when no row is at status 2.
     */
    public int[] getFirstQueuedSection() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", null, "status=?", new String[]{String.valueOf(2)}, "created", null, null, null);
            if (cursor.moveToNext()) {
                return new int[]{cursor.getInt(cursor.getColumnIndex("comic_id")), cursor.getInt(cursor.getColumnIndex("section_id"))};
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return null;
    }

    /**
     * Counts status 2 rows by fetching their _id values and reading the cursor size.
     */
    public int countQueued() {
        int count = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", new String[]{"_id"}, "status=?", new String[]{String.valueOf(2)}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return count;
    }

    /**
     * Moves all status 2 rows to 1, then every row of this comic that is not at 0 to 1, so status
     * 3 rows resume too. Only the second update's count is returned.
     */
    public int resumeComic(String comic_id) {
        int result = 0;
        ContentValues downloading = new ContentValues();
        downloading.put("status", 1);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.update("downloads", downloading, "status=?", new String[]{String.valueOf(2)});
            result = db.update("downloads", downloading, "comic_id=? AND status<>?", new String[]{comic_id, String.valueOf(0)});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Counts every row whose status is not 0, so rows at 1, 2 and 3 are all included.
     */
    public int countUnfinished() {
        int count = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query("downloads", new String[]{"_id"}, "status<>?", new String[]{String.valueOf(0)}, null, null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return count;
    }

    /**
     * Checks whether the comic has any row at status 2 and picks the branch from that. When it
     * does, the comic's rows at 1 or 2 go to 3 and 1 is returned. When it does not, it does what
     * resumeComic does and returns 0, which is also the result after an exception. The cursor is
     * only counted, and is closed in finally after the updates.
     */
    public int toggleComicDownload(String comic_id) {
        int ret = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query("downloads", null, "status=? AND comic_id=?", new String[]{String.valueOf(2), comic_id}, null, null, null);
            ContentValues contentValues = new ContentValues();
            if (cursor.getCount() > 0) {
                contentValues.put("status", 3);
                db.update("downloads", contentValues, "comic_id=? AND (status=? OR status=?)", new String[]{String.valueOf(comic_id), String.valueOf(2), String.valueOf(1)});
                ret = 1;
            } else {
                ret = 0;
                contentValues.put("status", 1);
                db.update("downloads", contentValues, "status=?", new String[]{String.valueOf(2)});
                db.update("downloads", contentValues, "comic_id=? AND status<>?", new String[]{comic_id, String.valueOf(0)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(db);
        }
        return ret;
    }

    /**
     * Every row not at 0, including paused status 3 rows, moves to 1. Returns the count changed.
     */
    public int resumeAll() {
        int result = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.update("downloads", contentValues, "status<>?", new String[]{"0"});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Removes every row of the comic whatever its status and returns the count deleted; files
     * written by exportPendingSections are not touched here.
     */
    public int deleteComic(String comic_id) {
        int result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.delete("downloads", "comic_id=?", new String[]{comic_id});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Sets status 0 where current equals total, total is non-zero and status is not already 0. For
     * example, current 12, total 12, status 1 becomes 0, while current 0, total 0 is left alone.
     * Returns the count changed.
     */
    public int markCompletedSections() {
        SQLiteDatabase db = null;
        int result = 0;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", 0);
            result = db.update("downloads", contentValues, "current=total AND status <> 0 AND total <> 0", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * Moves only status 2 rows to 3. Status 1 rows are left as they are, whereas pauseDownloads
     * moves both.
     */
    public int pauseQueued() {
        int result = 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 3);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.update("downloads", contentValues, "status=?", new String[]{"2"});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * A null where clause removes every row. Android documents the return as 0 when no where
     * clause is given, so the result need not equal the rows removed.
     */
    public int deleteAll() {
        int result = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            result = db.delete("downloads", null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDatabase(db);
        }
        return result;
    }
}
