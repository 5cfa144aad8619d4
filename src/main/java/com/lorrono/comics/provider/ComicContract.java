/*
 * Holds the content URIs and column names for the comics table. DatabaseHelper builds that table
 * from these names, so renaming a constant changes the schema only of newly created databases and
 * does not migrate existing ones.
 */
package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ComicContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics.comic/comics");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics.comic/comics/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics.comic/comics//#");

    /**
     * Declared UNIQUE and backed by comics_index in DatabaseHelper, so at most one row exists for
     * each comic_id.
     */
    public static final String COMIC_ID = "comic_id";

    public static final String COMIC_NAME = "comic_name";
    public static final String AUTHOR = "author";
    public static final String CATEGORY_NAME = "category_name";
    public static final String FAVORITED = "favorited";
    public static final String ISFINISHED = "isfinished";
    public static final String DESCRIPTION = "description";
    public static final String COVER = "cover";
    public static final String UPDATED = "updated";
    public static final String NEW_VOLUME = "new_volume";
    public static final String HAND = "hand";
    public static final String VOLUME_UPDATE = "volume_update";
    public static final String SECTIONS = "sections";
    /**
     * Present in tables created fresh by onCreate, and added by the version 4 upgrade step for
     * older files.
     */
    public static final String TOPIC_COUNT = "topic_count";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
}
