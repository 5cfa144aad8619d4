/*
 * Lists the content URIs, column names and default ordering that RecentProvider and DatabaseHelper
 * use for the recents table.
 */
package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RecentContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics.recent/recents");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics.recent/recents/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics.recent/recents//#");

    public static final String TABLE_NAME = "recents";
    public static final String COMIC_ID = "comic_id";
    public static final String SECTION_ID = "section_id";
    public static final String VOLUME = "volume";
    public static final String PAGE = "page";
    public static final String SHOW_PAGE = "show_page";
    /**
     * show_page and page_which default to 0 in new tables. Older files received them through the
     * version 8 and version 3 upgrade steps.
     */
    public static final String PAGE_WHICH = "page_which";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";

    /**
     * Newest modification first. RecentProvider applies it whenever the caller passes a null or
     * empty sort order.
     */
    public static final String DEFAULT_SORT_ORDER = MODIFIED + " DESC";
}
