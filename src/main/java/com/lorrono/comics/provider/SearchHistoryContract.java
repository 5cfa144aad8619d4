package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SearchHistoryContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics.searchhistory/searchhistories");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics.searchhistory/searchhistories/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics.searchhistory/searchhistories//#");

    public static final String TABLE_NAME = "searchhistories";
    /**
     * UNIQUE in searchhistories, so inserting the same text twice fails and the provider throws
     * SQLException.
     */
    public static final String CONTENT = "content";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";

    /**
     * Applied by SearchHistoryProvider when the sort order is empty, giving the latest entry
     * first.
     */
    public static final String DEFAULT_SORT_ORDER = MODIFIED + " DESC";
}
