/*
 * Carries the comics matched by a keyword search beside the inherited errorCode and errors fields.
 */
package com.lorrono.comics.model;

import java.util.List;

/**
 * Reply to comics_search by keyword.
 */
public class SearchComics extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private List<Comic> comics;

    public List<Comic> getComics() {
        return comics;
    }
}
