package com.lorrono.comics.provider;

/**
 * Declares no members; favorites names and URIs are in FavoriteContract.
 */
public class FavoriteMetaData {
}
