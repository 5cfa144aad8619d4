/*
 * Extends the generic table provider with URI codes 3 to 5, which read joined, grouped or filtered
 * views of the downloads table. query dispatches on the matched code and builds each view with
 * SQLiteQueryBuilder; codes 1 and 2 fall back to the parent. Writes still go through the parent.
 * notifyChange is overridden here so that every write also refreshes the views.
 */
package com.lorrono.comics.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves downloads under com.lorrono.comics. Besides the table itself it has three read-only views:
 * queue/downloads, one row per comic with its finished, active and total section counts in
 * columns 0, 1 and 2 (DownloadViewBinder reads them by index); volumes/downloads, the sections of
 * a comic beside their volume row; read/downloads, the finished sections that can be read.
 */
public class DownloadProvider extends TableProvider {

    /**
     * A left join keeps a download whose comic has no comics row; that download's comic columns
     * come back null.
     */
    private static final String QUEUE_TABLES = "downloads d LEFT JOIN comics c ON d.comic_id = c.comic_id";
    /**
     * A fixed projection for the queue view, so the caller's projection is ignored there. SUM over
     * a comparison counts rows, because SQLite evaluates d.status = 0 to 1 or 0. For example,
     * statuses 0, 1, 2, 0 give finished 2, downloading 2 and total 4. comic_name uses the
     * download's own name unless that is null or empty, and otherwise takes the comics row's name.
     */
    private static final String[] QUEUE_COLUMNS = {
            "SUM(d.status = 0) AS finished",
            "SUM(d.status = 1 OR d.status = 2) AS downloading",
            "COUNT(d._id) AS total",
            "d.comic_id AS _id",
            "d.comic_id AS comic_id",
            "IFNULL(NULLIF(d.comic_name, ''), c.comic_name) AS comic_name",
            "c.cover AS cover",
            "c.isfinished AS isfinished",
            "c.new_volume AS new_volume",
            "c.favorited AS favorited",
            "c.volume_update AS volume_update",
            "MAX(d.modified) AS modified" };
    // A sub-select, so that the caller's "comic_id=?" names one column.
    private static final String VOLUME_TABLES = "(SELECT d._id AS _id, d.comic_id AS comic_id,"
            + " d.section_id AS section_id, d.section_name AS d_section_name,"
            + " v.section_id AS v_section_id, IFNULL(v.name, d.section_name) AS section_name,"
            + " d.current AS current, d.total AS total, d.status AS status, d.sort_id AS sort_id,"
            + " d.created AS created, d.modified AS modified"
            + " FROM downloads d LEFT JOIN volumes v ON d.section_id = v.section_id)";

    /**
     * Codes 3 to 5 are added to the same matcher after the parent's 1 and 2. They have no /# row
     * form, so a row id appended to a view URI matches nothing.
     */
    public DownloadProvider() {
        super("com.lorrono.comics", "downloads", DownloadContract.trailingSlashUri);
        uriMatcher.addURI("com.lorrono.comics", "queue/downloads", 3);
        uriMatcher.addURI("com.lorrono.comics", "volumes/downloads", 4);
        uriMatcher.addURI("com.lorrono.comics", "read/downloads", 5);
    }

    @Override
    protected void notifyChange(Uri uri) {
        super.notifyChange(uri);
        super.notifyChange(DownloadContract.queueUri);
        super.notifyChange(DownloadContract.volumesUri);
        super.notifyChange(DownloadContract.readUri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] columns;
        String groupBy = null;
        String orderBy;
        switch (uriMatcher.match(uri)) {
            case 3:
                qb.setTables(QUEUE_TABLES);
                columns = QUEUE_COLUMNS;
                // Grouping by comic makes the aggregates per comic. The default order puts the
                // comic with the most recently modified download first.
                groupBy = "d.comic_id";
                orderBy = "modified DESC";
                break;
            case 4:
                qb.setTables(VOLUME_TABLES);
                columns = projection;
                orderBy = "sort_id";
                break;
            case 5:
                qb.setTables(DownloadContract.TABLE_NAME);
                // Only rows with status 0, the ones counted as finished in the queue view, are
                // returned. appendWhere ANDs this condition with any selection from the caller.
                qb.appendWhere(DownloadContract.STATUS + "=0");
                columns = projection;
                orderBy = "sort_id";
                break;
            default:
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        // A non-empty sort order from the caller replaces each view's default order.
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }
        Cursor c = qb.query(dbHelper.getReadableDatabase(), columns, selection, selectionArgs, groupBy, null, orderBy);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }
}
