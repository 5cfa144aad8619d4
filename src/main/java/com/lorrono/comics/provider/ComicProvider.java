package com.lorrono.comics.provider;

/**
 * Serves the comics table under com.lorrono.comics.comic.
 */
public class ComicProvider extends TableProvider {
    public ComicProvider() {
        super("com.lorrono.comics.comic", "comics", ComicContract.trailingSlashUri);
    }
}
