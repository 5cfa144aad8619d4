/*
 * Response type extending ErrorCode that bundles a ThemeInfo, a list of ThemeComic entries and an
 * int total.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class ThemeCommon extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ThemeComic>  comics;
    private ThemeInfo         theme;
    /**
     * total is held apart from comics, so it is never checked against comics.size().
     */
    private int               total;

    public List<ThemeComic> getComics() {
        return comics;
    }
    public ThemeInfo getTheme() {
        return theme;
    }
    public int getTotal() {
        return total;
    }
    public void setComics(List<ThemeComic> comics) {
        this.comics = comics;
    }
    public void setTheme(ThemeInfo theme) {
        this.theme = theme;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}
