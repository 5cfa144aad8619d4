/*
 * Lists the content URIs and column names of the downloads table that DatabaseHelper creates and
 * migrates, including the extra queue, volumes and read URIs under the same authority.
 */
package com.lorrono.comics.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Uses authority com.lorrono.comics with no suffix, unlike the other contracts.
 */
public final class DownloadContract implements BaseColumns {

    public static final Uri contentUri = Uri.parse("content://com.lorrono.comics/downloads");
    public static final Uri trailingSlashUri = Uri.parse("content://com.lorrono.comics/downloads/");
    public static final Uri itemUri = Uri.parse("content://com.lorrono.comics/downloads//#");
    public static final Uri queueUri = Uri.parse("content://com.lorrono.comics/queue/downloads");
    public static final Uri volumesUri = Uri.parse("content://com.lorrono.comics/volumes/downloads");
    public static final Uri readUri = Uri.parse("content://com.lorrono.comics/read/downloads");


    /**
     * copyDownloadsFromTemp reads this constant, while the other DDL in DatabaseHelper and the
     * join in VolumeProvider spell out the literal downloads.
     */
    public static final String TABLE_NAME = "downloads";
    public static final String COMIC_ID = "comic_id";
    /**
     * UNIQUE in the table, so there is one download row per section_id.
     */
    public static final String SECTION_ID = "section_id";
    public static final String SECTION_NAME = "section_name";
    public static final String COMIC_NAME = "comic_name";
    public static final String TOTAL = "total";
    public static final String CURRENT = "current";
    /**
     * VolumeProvider's detail query returns this value as status beside each volume, or null when
     * no download row shares the section_id.
     */
    public static final String STATUS = "status";
    public static final String URLS = "urls";
    public static final String HEADERS = "headers";
    /**
     * Maps to the column sort_id, which defaults to 0. The same column name appears in the
     * favorites and volumes tables.
     */
    public static final String SORT = "sort_id";
    public static final String SIZE = "size";

    public static final String CREATED = "created";
    public static final String MODIFIED = "modified";
}
