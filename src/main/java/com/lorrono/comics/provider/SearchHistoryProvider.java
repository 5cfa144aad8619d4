/*
 * Exposes the searchhistories table through a ContentProvider. Each call maps the URI to code 1
 * (the table) or code 2 (one row by _id), runs the statement on the database opened through
 * DatabaseHelper, and notifies observers. query ties its cursor to the requested URI, so cursors
 * watching it reload after writes. Inserts fill missing timestamps, and the UNIQUE content column
 * makes a repeated search term fail instead of adding a second row. onCreate must run first
 * because it creates the helper the other methods use.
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
 * Serves the searchhistories table under authority com.lorrono.comics.searchhistory. Code 1 is the
 * table and code 2 is one row by numeric id.
 */
public class SearchHistoryProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;
    /**
     * Identity map: a projection naming any other column is rejected by SQLiteQueryBuilder, and a
     * null projection returns all four columns.
     */
    private static HashMap<String, String> projectionMap;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lorrono.comics.searchhistory", "searchhistories", 1);
        // The # wildcard matches only digits, so path segment 1 is numeric whenever code 2
        // matches.
        uriMatcher.addURI("com.lorrono.comics.searchhistory", "searchhistories/#", 2);
        projectionMap = new HashMap<String, String>();
        projectionMap.put(SearchHistoryContract._ID, SearchHistoryContract._ID);
        projectionMap.put(SearchHistoryContract.CONTENT, SearchHistoryContract.CONTENT);
        projectionMap.put(SearchHistoryContract.CREATED, SearchHistoryContract.CREATED);
        projectionMap.put(SearchHistoryContract.MODIFIED, SearchHistoryContract.MODIFIED);
    }
    private DatabaseHelper dbHelper;
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete(SearchHistoryContract.TABLE_NAME, selection, selectionArgs);
                break;
            case 2:
                // Restricts the delete to the row whose _id is the number after searchhistories/.
                // The caller's selection is added in parentheses, so it can only narrow that
                // restriction.
                String where = SearchHistoryContract._ID + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.delete(SearchHistoryContract.TABLE_NAME, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Sent even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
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
            // The copy keeps the caller's ContentValues unchanged while timestamps are added.
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }
        // Shared by created and modified, so both hold the same millisecond value on a new row.
        Long now = Long.valueOf(System.currentTimeMillis());
        // Make sure that the fields are all set
        if (v.containsKey(SearchHistoryContract.CREATED) == false) {
            v.put(SearchHistoryContract.CREATED, now);
        }
        if (v.containsKey(SearchHistoryContract.MODIFIED) == false) {
            v.put(SearchHistoryContract.MODIFIED, now);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insert returns -1 on failure instead of throwing. Inserting a content string that is
        // already stored hits the UNIQUE constraint and leads to the SQLException below, so
        // callers that want to refresh an existing entry must use update.
        long comicId = db.insert(SearchHistoryContract.TABLE_NAME, null, v);
        if (comicId > 0) {
            Uri comicUri = ContentUris.withAppendedId(SearchHistoryContract.trailingSlashUri, comicId);
            getContext().getContentResolver().notifyChange(comicUri, null);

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
        qb.setTables(SearchHistoryContract.TABLE_NAME);
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setProjectionMap(projectionMap);
                break;
            case 2:
                qb.setProjectionMap(projectionMap);
                // Ties code 2 to a single _id; any caller selection is added with AND.
                qb.appendWhere(SearchHistoryContract._ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // Most recently modified entries come first unless the caller passes its own order.
            orderBy = SearchHistoryContract.DEFAULT_SORT_ORDER;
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
                count = db.update(SearchHistoryContract.TABLE_NAME, values, selection, selectionArgs);
                break;
            case 2:
                String comicId = uri.getPathSegments().get(1);
                // Builds the same where clause as delete, from the id in path segment 1.
                String where = SearchHistoryContract._ID + " = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    where += " AND (" + selection + ")";
                }
                count = db.update(SearchHistoryContract.TABLE_NAME, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies the URI as given, whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
