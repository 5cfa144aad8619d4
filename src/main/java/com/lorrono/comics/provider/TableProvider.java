/*
 * Generic ContentProvider over one SQLite table. The constructor registers the table path and the
 * table/# path, onCreate creates the DatabaseHelper, and query, insert, update and delete each
 * match the URI before touching the table. A row URI becomes an _id condition that is combined
 * with the caller's selection. Every write ends with notifyChange, which subclasses may widen, and
 * every cursor is registered on its query URI so that observers reload.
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

/**
 * Serves one table of DatabaseHelper under its authority, as RecentProvider does: code 1 is the
 * whole table and code 2 a single row addressed by _id.
 */
public class TableProvider extends ContentProvider {

    /**
     * Protected so that subclasses can register extra codes after 1 and 2 and look them up in
     * their own query.
     */
    protected final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final String table;
    /**
     * The base URI that insert appends the new row id to, for both the returned URI and the
     * notified one.
     */
    private final Uri trailingSlashUri;
    protected DatabaseHelper dbHelper;

    protected TableProvider(String authority, String table, Uri trailingSlashUri) {
        this.table = table;
        this.trailingSlashUri = trailingSlashUri;
        uriMatcher.addURI(authority, table, 1);
        uriMatcher.addURI(authority, table + "/#", 2);
    }

    /**
     * Path segment 1 of table/# is the row id. So table/7 with selection status=0 gives _id = 7
     * AND (status=0). The parentheses stop an OR in the selection from escaping the id test.
     */
    private String rowWhere(Uri uri, String selection) {
        String where = "_id = " + uri.getPathSegments().get(1);
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        return where;
    }

    /**
     * Observers of every URI that shows this table are told of a change.
     */
    protected void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete(table, selection, selectionArgs);
                break;
            case 2:
                count = db.delete(table, rowWhere(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row matched and count is 0.
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows can only be inserted through the whole-table URI. A row URI, or any other URI,
        // throws.
        if (uriMatcher.match(uri) != 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Copies the caller's values, so the stamps added below leave the caller's object
        // unchanged. Null values start from an empty set.
        ContentValues v = values != null ? new ContentValues(values) : new ContentValues();
        // Both stamps use the same timestamp, so a new row gets created equal to modified unless
        // the caller set either one. modified is what the default query order sorts on.
        Long now = Long.valueOf(System.currentTimeMillis());
        if (!v.containsKey("created")) {
            v.put("created", now);
        }
        if (!v.containsKey("modified")) {
            v.put("modified", now);
        }
        long rowId = dbHelper.getWritableDatabase().insert(table, null, v);
        // SQLiteDatabase.insert returns -1 on failure. Only a positive id is treated as success;
        // anything else ends in SQLException.
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(trailingSlashUri, rowId);
            notifyChange(rowUri);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Returning true tells the platform the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            case 2:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Rows sort newest-modified first unless the caller gives an order. Every table served
        // through this default therefore needs a modified column.
        String orderBy = TextUtils.isEmpty(sortOrder) ? "modified DESC" : sortOrder;
        Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
        // The cursor observes this URI and the URIs beneath it. A notifyChange on the table or on
        // one of its row URIs therefore marks the cursor as changed.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.update(table, values, selection, selectionArgs);
                break;
            case 2:
                // Uses the same _id plus selection condition as delete, so a row update can still
                // be narrowed by the caller's selection.
                count = db.update(table, values, rowWhere(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange(uri);
        return count;
    }
}
