package com.lorrono.comics.provider;

/**
 * Serves the favorites table under com.lorrono.comics.favorite.
 */
public class FavoriteProvider extends TableProvider {
    public FavoriteProvider() {
        super("com.lorrono.comics.favorite", "favorites", FavoriteContract.trailingSlashUri);
    }
}
