/*
 * Lists the content URIs and column names of the favorites table, which holds one row per comic_id
 * under a UNIQUE index.
 */
package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FavoriteContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics.favorite/favorites");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics.favorite/favorites/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics.favorite/favorites//#");

    public static final String TABLE_NAME = "favorites";
    public static final String COMIC_ID = "comic_id";
    /**
     * Created in onCreate and added by the version 5 upgrade step, where existing rows read null.
     */
    public static final String IS_NEW = "is_new";

    public static final String SORT = "sort_id";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
}
