/*
 * Creates and migrates the one SQLite database file that the content providers share, at schema
 * version 8. A fresh install runs onCreate, which builds the tables from the contract column
 * names. An existing file with a lower version runs onUpgrade, which either rebuilds the listed
 * tables (versions below 2) or applies, in ascending order, each step whose version the file has
 * not yet reached. The private helpers each run one DDL change and are called only from these two
 * entry points, so their order inside onUpgrade decides which columns exist when a later step
 * runs.
 */
package com.lorrono.comics.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // The file name and the version number together select the database. Raising the version
        // to 9 makes SQLiteOpenHelper call onUpgrade with oldVersion 8 on the next open, so each
        // new column or table must be added both there and in onCreate.
        super(context, "baodianmanhua.db", null, 8);
        // Write-ahead logging lets reads go on while a write is in progress. The setter only
        // exists from API 16, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        }
    }

    /**
     * Discards every stored volume row and rebuilds the table and its index empty.
     */
    private void resetVolumesTable(SQLiteDatabase db) {
        db.execSQL("DROP INDEX IF EXISTS volumes_index");
        db.execSQL("DROP TABLE IF EXISTS volumes");
        createVolumesTable(db);
    }

    private void createVolumesTable(SQLiteDatabase db) {
        // section_id is both UNIQUE and covered by volumes_index, so an insert that repeats a
        // section_id fails. VolumeProvider.insert then throws SQLException.
        db.execSQL("CREATE TABLE volumes ("
                + VolumeContract._ID + " INTEGER PRIMARY KEY,"
                + VolumeContract.SECTION_ID + " INTEGER UNIQUE,"
                + VolumeContract.COMIC_ID + " INTEGER,"
                + VolumeContract.SORT_ID + " INTEGER,"
                + VolumeContract.NAME + " TEXT,"
                + VolumeContract.PICTURES + " TEXT,"
                + VolumeContract.HEADERS + " TEXT,"
                + VolumeContract.CREATED_AT + " TEXT,"
                + VolumeContract.UPDATED_AT + " TEXT,"
                + VolumeContract.CREATED + " INTEGER,"
                + VolumeContract.MODIFIED + " INTEGER"
                + ");");
        db.execSQL("CREATE UNIQUE INDEX volumes_index ON volumes (" +
                VolumeContract.SECTION_ID + ")");
    }

    /**
     * sort_id and size default to 0. Rows copied from temp_downloads receive these defaults
     * because the copy does not list those columns.
     */
    private void createDownloadsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads ("
                + DownloadContract._ID + " INTEGER PRIMARY KEY,"
                + DownloadContract.COMIC_ID + " INTEGER,"
                + DownloadContract.SECTION_ID + " INTEGER UNIQUE,"
                + DownloadContract.SECTION_NAME + " TEXT,"
                + DownloadContract.COMIC_NAME + " TEXT,"
                + DownloadContract.STATUS + " INTEGER,"
                + DownloadContract.TOTAL + " INTEGER,"
                + DownloadContract.CURRENT + " INTEGER,"
                + DownloadContract.URLS + " TEXT,"
                + DownloadContract.HEADERS + " TEXT,"
                + DownloadContract.SORT + " INTEGER DEFAULT 0,"
                + DownloadContract.SIZE + " INTEGER DEFAULT 0,"
                + DownloadContract.CREATED + " INTEGER,"
                + DownloadContract.MODIFIED + " INTEGER"
                + ");");
    }

    /**
     * First of the four steps that rebuild downloads during the version 3 upgrade: rename, create,
     * copy, drop. Renaming frees the name downloads so that createDownloadsTable can use it.
     */
    private void renameDownloadsTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE downloads RENAME TO temp_downloads");
    }

    private void copyDownloadsFromTemp(SQLiteDatabase db) {
        // Copies nine named columns, listed in the same order on both sides. _id, urls and headers
        // are left out, so copied rows get new _id values and null urls and headers, while sort_id
        // and size take their default of 0. A section_id repeated in the old table would violate
        // the new UNIQUE constraint and abort the statement.
        db.execSQL(String.format("INSERT INTO %s(%s,%s,%s,%s,%s,%s,%s,%s,%s) SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s FROM temp_downloads",
                DownloadContract.TABLE_NAME,
                DownloadContract.COMIC_ID,
                DownloadContract.SECTION_ID,
                DownloadContract.SECTION_NAME,
                DownloadContract.COMIC_NAME,
                DownloadContract.STATUS,
                DownloadContract.TOTAL,
                DownloadContract.CURRENT,
                DownloadContract.CREATED,
                DownloadContract.MODIFIED,
                DownloadContract.COMIC_ID,
                DownloadContract.SECTION_ID,
                DownloadContract.SECTION_NAME,
                DownloadContract.COMIC_NAME,
                DownloadContract.STATUS,
                DownloadContract.TOTAL,
                DownloadContract.CURRENT,
                DownloadContract.CREATED,
                DownloadContract.MODIFIED
        ));
    }

    /**
     * Must run after the copy. IF EXISTS keeps it harmless when the temporary table is already
     * gone.
     */
    private void dropTempDownloadsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS temp_downloads");
    }

    private void createPicturesTable(SQLiteDatabase db) {
        // id is UNIQUE and indexed by pictures_index; section_id has no index.
        db.execSQL("CREATE TABLE pictures ("
                + "_id INTEGER PRIMARY KEY,"
                + "section_id INTEGER,"
                + "id INTEGER UNIQUE,"
                + "url TEXT,"
                + "sort_id INTEGER,"
                + "status INTEGER,"
                + "total_size INTEGER,"
                + "size INTEGER,"
                + "half INTEGER,"
                + "width INTEGER,"
                + "height INTEGER,"
                + "created INTEGER,"
                + "modified INTEGER"
                + ");");
        db.execSQL("CREATE UNIQUE INDEX pictures_index ON pictures (id)");
    }

    /**
     * Adds page_which without the DEFAULT 0 that onCreate declares, so rows that existed before
     * the version 3 upgrade read null in that column.
     */
    private void addPageWhichColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE recents ADD COLUMN " + RecentContract.PAGE_WHICH + " INTEGER");
    }

    private void addTopicCountColumn(SQLiteDatabase db) {
        // Used by the version 4 step. SQLite rejects ADD COLUMN for a column that already exists,
        // so this must not run on a table built by onCreate.
        db.execSQL("ALTER TABLE comics ADD COLUMN " + ComicContract.TOPIC_COUNT + " INTEGER");
    }

    private void addIsNewColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + FavoriteContract.TABLE_NAME + " ADD COLUMN " + FavoriteContract.IS_NEW + " INTEGER");
    }

    /**
     * Drops the table first so the same method can serve both onCreate and the version 6 step. Any
     * search history already stored is discarded.
     */
    private void createSearchHistoriesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + SearchHistoryContract.TABLE_NAME);
        db.execSQL("CREATE TABLE " + SearchHistoryContract.TABLE_NAME + " ("
                + SearchHistoryContract._ID + " INTEGER PRIMARY KEY,"
                + SearchHistoryContract.CONTENT + " TEXT UNIQUE,"
                + SearchHistoryContract.CREATED + " INTEGER,"
                + SearchHistoryContract.MODIFIED + " INTEGER"
                + ");");
    }

    /**
     * Both columns get DEFAULT 0, matching createDownloadsTable, so existing download rows read 0
     * for sort and size.
     */
    private void addDownloadSortAndSizeColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE downloads ADD COLUMN " + DownloadContract.SORT + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE downloads ADD COLUMN " + DownloadContract.SIZE + " INTEGER DEFAULT 0");
    }

    /**
     * Only the version 8 step calls this; onCreate already declares show_page with the same
     * default.
     */
    private void addShowPageColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE recents ADD COLUMN " + RecentContract.SHOW_PAGE + " INTEGER DEFAULT 0");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Downloads comes from the shared helper, so fresh databases and databases upgraded
        // through version 3 get the same columns.
        createDownloadsTable(db);
        db.execSQL("CREATE TABLE comics ("
                + ComicContract._ID + " INTEGER PRIMARY KEY,"
                + ComicContract.COMIC_ID + " INTEGER UNIQUE,"
                + ComicContract.COMIC_NAME + " TEXT,"
                + ComicContract.AUTHOR + " TEXT,"
                + ComicContract.CATEGORY_NAME + " TEXT,"
                + ComicContract.FAVORITED + " INTEGER,"
                + ComicContract.ISFINISHED + " INTEGER,"
                + ComicContract.DESCRIPTION + " TEXT,"
                + ComicContract.COVER + " TEXT,"
                + ComicContract.UPDATED + " INTEGER,"
                + ComicContract.NEW_VOLUME + " TEXT,"
                + ComicContract.HAND + " TEXT,"
                + ComicContract.VOLUME_UPDATE + " TEXT,"
                + ComicContract.SECTIONS + " TEXT,"
                + ComicContract.TOPIC_COUNT + " INTEGER,"
                + ComicContract.CREATED + " INTEGER,"
                + ComicContract.MODIFIED + " INTEGER"
                + ");");
        db.execSQL("CREATE UNIQUE INDEX comics_index ON comics (" +
                ComicContract.COMIC_ID + ")");
        // configs declares id UNIQUE but, unlike comics, recents and favorites, gets no named
        // index.
        db.execSQL("CREATE TABLE configs ("
                + ConfigContract._ID + " INTEGER PRIMARY KEY,"
                + ConfigContract.ID + " INTEGER UNIQUE,"
                + ConfigContract.CONTENT + " TEXT,"
                + ConfigContract.CREATED + " INTEGER,"
                + ConfigContract.MODIFIED + " INTEGER"
                + ");");
        // show_page and page_which are declared here directly with DEFAULT 0, which is why
        // onUpgrade adds them only for older versions.
        db.execSQL("CREATE TABLE recents ("
                + RecentContract._ID + " INTEGER PRIMARY KEY,"
                + RecentContract.COMIC_ID + " INTEGER UNIQUE,"
                + RecentContract.SECTION_ID + " INTEGER,"
                + RecentContract.VOLUME + " TEXT,"
                + RecentContract.PAGE + " INTEGER DEFAULT 0,"
                + RecentContract.SHOW_PAGE + " INTEGER DEFAULT 0,"
                + RecentContract.PAGE_WHICH + " INTEGER DEFAULT 0,"
                + RecentContract.CREATED + " INTEGER,"
                + RecentContract.MODIFIED + " INTEGER"
                + ");");
        db.execSQL("CREATE UNIQUE INDEX recents_index ON recents (" +
                RecentContract.COMIC_ID + ")");
        db.execSQL("CREATE TABLE " + FavoriteContract.TABLE_NAME + " ("
                + FavoriteContract._ID + " INTEGER PRIMARY KEY,"
                + FavoriteContract.COMIC_ID + " INTEGER UNIQUE,"
                + FavoriteContract.SORT + " INTEGER,"
                + FavoriteContract.IS_NEW + " INTEGER,"
                + FavoriteContract.CREATED + " INTEGER,"
                + FavoriteContract.MODIFIED + " INTEGER"
                + ");");
        db.execSQL("CREATE UNIQUE INDEX favorites_index ON favorites (" +
                FavoriteContract.COMIC_ID + ")");
        // These three tables come from helpers shared with onUpgrade, so both paths build them
        // identically.
        createVolumesTable(db);
        createPicturesTable(db);
        createSearchHistoriesTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DatabaseHelper", "Upgrading database from version " +
                oldVersion + " to " + newVersion);
        // Files older than version 2 are not migrated. The listed tables and indexes are dropped
        // and onCreate builds the current schema, so their stored data is lost.
        if (oldVersion < 2) {
            db.execSQL("DROP TABLE IF EXISTS downloads");
            db.execSQL("DROP TABLE IF EXISTS comics");
            db.execSQL("DROP TABLE IF EXISTS configs");
            db.execSQL("DROP TABLE IF EXISTS recents");
            db.execSQL("DROP TABLE IF EXISTS favorites");
            db.execSQL("DROP TABLE IF EXISTS volumes");
            db.execSQL("DROP TABLE IF EXISTS downloads");
            db.execSQL("DROP TABLE IF EXISTS searchhistories");
            db.execSQL("DROP INDEX IF EXISTS comics_index");
            db.execSQL("DROP INDEX IF EXISTS favorites_index");
            db.execSQL("DROP INDEX IF EXISTS recents_index");
            db.execSQL("DROP INDEX IF EXISTS volumes_index");
            onCreate(db);
        } else {
            // Each block below runs when the file predates that version. Upgrading from 2 runs
            // every block except the sort and size one; upgrading from 7 runs only the version 8
            // block.
            if (oldVersion < 3) {
                resetVolumesTable(db);
                addPageWhichColumn(db);
                createPicturesTable(db);
                // The downloads rebuild depends on this order: CREATE TABLE downloads would fail
                // while the old table still held that name.
                renameDownloadsTable(db);
                createDownloadsTable(db);
                copyDownloadsFromTemp(db);
                dropTempDownloadsTable(db);
            }
            if (oldVersion < 4) {
                addTopicCountColumn(db);
            }
            if (oldVersion < 5) {
                addIsNewColumn(db);
            }
            if (oldVersion < 6) {
                createSearchHistoriesTable(db);
            }
            // Downloads recreated above already have these columns
            if (oldVersion >= 3 && oldVersion < 7) {
                addDownloadSortAndSizeColumns(db);
            }
            if (oldVersion < 8) {
                addShowPageColumn(db);
            }
        }
    }
}
