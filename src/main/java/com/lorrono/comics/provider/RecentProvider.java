/*
 * Exposes the recents table through a ContentProvider. Each call matches the URI to code 1 or 2,
 * runs the matching statement on the database opened through DatabaseHelper, and then notifies
 * observers of that URI. query registers its cursor on the requested URI, so cursors watching that
 * URI reload after insert, update or delete announce a change. onCreate must run before any other
 * call because it creates the helper that every method uses.
 */
package com.lorrono.comics.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Serves the recents table under authority com.lorrono.comics.recent. Code 1 is the whole table and
 * code 2 is a single row addressed by a numeric id.
 */
public class RecentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    /**
     * Identity map. With it set, SQLiteQueryBuilder accepts only these names in a projection and
     * expands a null projection to all of them.
     */
    private static HashMap<String, String> projectionMap;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lorrono.comics.recent", "recents", 1);
        // The # wildcard matches only digits, so the path segment later concatenated into SQL for
        // code 2 is always a number.
        uriMatcher.addURI("com.lorrono.comics.recent", "recents/#", 2);
        projectionMap = new HashMap<String, String>();
        projectionMap.put(RecentContract._ID, RecentContract._ID);
        projectionMap.put(RecentContract.COMIC_ID, RecentContract.COMIC_ID);
        projectionMap.put(RecentContract.SECTION_ID, RecentContract.SECTION_ID);
        projectionMap.put(RecentContract.VOLUME, RecentContract.VOLUME);
        projectionMap.put(RecentContract.PAGE, RecentContract.PAGE);
        projectionMap.put(RecentContract.SHOW_PAGE, RecentContract.SHOW_PAGE);
        projectionMap.put(RecentContract.PAGE_WHICH, RecentContract.PAGE_WHICH);

        projectionMap.put(RecentContract.CREATED, RecentContract.CREATED);
        projectionMap.put(RecentContract.MODIFIED, RecentContract.MODIFIED);
    }
    private DatabaseHelper dbHelper;
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete(RecentContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 2:
                // Path segment 1 is the id after recents/. The caller's selection is wrapped in
                // parentheses so that an OR inside it stays limited to this row, and its
                // selectionArgs still bind only to its own placeholders.
                String where = RecentContract._ID + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.delete(RecentContract.TABLE_NAME, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null, so no MIME type is reported for either URI form.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Validate the requested uri
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues v;
        if (values != null) {
            // Copying leaves the caller's ContentValues untouched when timestamps are added.
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }
        // One value serves both fields, so a fresh row has created equal to modified, in
        // milliseconds since the epoch.
        Long now = Long.valueOf(System.currentTimeMillis());
        // Make sure that the fields are all set
        if (v.containsKey(RecentContract.CREATED) == false) {
            v.put(RecentContract.CREATED, now);
        }
        if (v.containsKey(RecentContract.MODIFIED) == false) {
            v.put(RecentContract.MODIFIED, now);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 instead of throwing when it fails. One such failure is
        // a second row with an existing comic_id under the UNIQUE index, which ends in the
        // SQLException below.
        long comicId = db.insert(RecentContract.TABLE_NAME, null, v);
        if (comicId > 0) {
            Uri comicUri = ContentUris.withAppendedId(RecentContract.trailingSlashUri, comicId);
            getContext().getContentResolver().notifyChange(comicUri, null);

            return comicUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Each provider opens its own helper on the same database file.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(RecentContract.TABLE_NAME);
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                qb.setProjectionMap(projectionMap);
                // appendWhere is combined with the caller's selection by AND, so code 2 returns at
                // most the one row with that _id.
                qb.appendWhere(RecentContract._ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = RecentContract.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.update(RecentContract.TABLE_NAME, values, selection, selectionArgs);
                break;
            case 2:
                String commentId = uri.getPathSegments().get(1);
                // Same where construction as in delete, with the id taken from path segment 1.
                String where = RecentContract._ID + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.update(RecentContract.TABLE_NAME, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies the URI as given, whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
