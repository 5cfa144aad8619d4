package com.lorrono.comics.provider;

/**
 * Declares no members; downloads names and URIs are in DownloadContract.
 */
public class DownloadMetaData {
}
