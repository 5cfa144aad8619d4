package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class VolumeContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics.volume/volumes");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics.volume/volumes/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics.volume/volumes//#");

    /**
     * VolumeProvider matches this as code 3. It lies outside volumes/, so every write notifies it
     * explicitly.
     */
    public static final Uri detailVolumesUri = Uri.parse("content://com.lorrono.comics.volume/detail/volumes");


    public static final String TABLE_NAME = "volumes";
    public static final String COMIC_ID = "comic_id";
    /**
     * Unique per volume. The volumes/# query path filters on this column rather than on _id.
     */
    public static final String SECTION_ID = "section_id";
    public static final String SORT_ID = "sort_id";
    public static final String NAME = "name";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
    public static final String PICTURES = "pictures";
    public static final String HEADERS = "headers";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";

    /**
     * Used by VolumeProvider's builder queries when no order is given; the detail view applies no
     * ordering.
     */
    public static final String DEFAULT_SORT_ORDER = MODIFIED + " DESC";
}
