package com.lorrono.comics.provider;

/**
 * Declares no members; recents names and URIs are in RecentContract.
 */
public class RecentMetaData {
}
