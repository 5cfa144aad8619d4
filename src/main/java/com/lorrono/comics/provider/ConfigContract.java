/*
 * Holds the content URIs and column names of the configs table, which DatabaseHelper creates with
 * _id as the primary key plus these columns.
 */
package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ConfigContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics.config/configs");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics.config/configs/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics.config/configs//#");

    /**
     * Declared UNIQUE in the configs table, separate from the BaseColumns _id key.
     */
    public static final String ID = "id";
    public static final String CONTENT = "content";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
}
