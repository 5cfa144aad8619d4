/*
 * Exposes the volumes table through a ContentProvider, plus one read-only URI whose query joins
 * each volume of a comic to the status of its download row. Codes 1 and 2 go through
 * SQLiteQueryBuilder for reads and through plain update and delete for writes, while code 3
 * bypasses the builder with a raw query. Every write notifies both the URI it was given and
 * detailVolumesUri, so cursors from the joined query reload when a volume changes. onCreate must
 * run first because it creates the helper every method uses.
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
 * Serves volumes under com.lorrono.comics.volume. Code 3 is a read-only joined view keyed by
 * comic_id.
 */
public class VolumeProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    /**
     * Identity map: SQLiteQueryBuilder rejects any other column in a projection and expands a null
     * projection to all eleven columns.
     */
    private static HashMap<String, String> projectionMap;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lorrono.comics.volume", "volumes", 1);
        // The # wildcard matches only digits, so path segment 1 is numeric when code 2 matches.
        uriMatcher.addURI("com.lorrono.comics.volume", "volumes/#", 2);

        // Code 3 is accepted only by query; insert, update and delete reject it.
        uriMatcher.addURI("com.lorrono.comics.volume", "detail/volumes", 3);

        projectionMap = new HashMap<String, String>();

        projectionMap.put(VolumeContract._ID, VolumeContract._ID);
        projectionMap.put(VolumeContract.COMIC_ID, VolumeContract.COMIC_ID);
        projectionMap.put(VolumeContract.SECTION_ID, VolumeContract.SECTION_ID);
        projectionMap.put(VolumeContract.SORT_ID, VolumeContract.SORT_ID);
        projectionMap.put(VolumeContract.NAME, VolumeContract.NAME);
        projectionMap.put(VolumeContract.CREATED_AT, VolumeContract.CREATED_AT);
        projectionMap.put(VolumeContract.UPDATED_AT, VolumeContract.UPDATED_AT);
        projectionMap.put(VolumeContract.PICTURES, VolumeContract.PICTURES);
        projectionMap.put(VolumeContract.HEADERS, VolumeContract.HEADERS);

        projectionMap.put(VolumeContract.CREATED, VolumeContract.CREATED);
        projectionMap.put(VolumeContract.MODIFIED, VolumeContract.MODIFIED);
    }
    private DatabaseHelper dbHelper;
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete(VolumeContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 2:
                // For delete and update, the number after volumes/ is compared with _id, the
                // primary key. The caller's selection is added in parentheses so it can only
                // narrow the match.
                String where = VolumeContract._ID + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.delete(VolumeContract.TABLE_NAME, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Detail cursors are registered on detailVolumesUri, not on the table URI, so they need
        // this second notification.
        getContext().getContentResolver().notifyChange(VolumeContract.detailVolumesUri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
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
        Long now = Long.valueOf(System.currentTimeMillis());
        // Make sure that the fields are all set
        if (v.containsKey(VolumeContract.CREATED) == false) {
            v.put(VolumeContract.CREATED, now);
        }
        if (v.containsKey(VolumeContract.MODIFIED) == false) {
            v.put(VolumeContract.MODIFIED, now);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // section_id is UNIQUE, so inserting an existing section_id makes insert return -1 and the
        // method throw SQLException.
        long comicId = db.insert(VolumeContract.TABLE_NAME, null, v);
        if (comicId > 0) {
            Uri comicUri = ContentUris.withAppendedId(VolumeContract.trailingSlashUri, comicId);
            getContext().getContentResolver().notifyChange(comicUri, null);
            getContext().getContentResolver().notifyChange(VolumeContract.detailVolumesUri, null);

            return comicUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Opens a helper on the same database file the other providers use.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(VolumeContract.TABLE_NAME);
        String orderBy;
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                qb.setProjectionMap(projectionMap);
                // In query, the number after volumes/ is matched against section_id. The unique
                // index on section_id limits the result to at most one row.
                qb.appendWhere(VolumeContract.SECTION_ID + "=" + uri.getPathSegments().get(1));
                break;
            case 3:
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // LEFT JOIN keeps volumes that have no download row; their status is null.
                // downloads.section_id is UNIQUE, so each volume appears at most once.
                final String SQL = "select v.*,d.status as status from volumes v left" +
                        " join downloads d on v.section_id=d.section_id" +
                        " where v.comic_id=?;";
                // selectionArgs must hold exactly one value, the comic_id bound to the ?
                // placeholder. projection, selection and sortOrder are ignored, and rows come back
                // in whatever order SQLite produces.
                Cursor cursor = db.rawQuery(SQL, selectionArgs);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Without a caller order, the most recently modified volumes come first.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = VolumeContract.DEFAULT_SORT_ORDER;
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
                count = db.update(VolumeContract.TABLE_NAME, values, selection, selectionArgs);
                break;
            case 2:
                String commentId = uri.getPathSegments().get(1);
                // The id from path segment 1 restricts the update to one _id.
                String where = VolumeContract._ID + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.update(VolumeContract.TABLE_NAME, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Lets detail cursors reload after any update, even one that changed no rows.
        getContext().getContentResolver().notifyChange(VolumeContract.detailVolumesUri, null);
        return count;
    }
}
