package com.lorrono.comics.provider;

/**
 * Declares no members; search history names and URIs are in SearchHistoryContract.
 */
public class SearchHistoryMetaData {
}
