/*
 * Response type extending ErrorCode that carries one ThemeInfo, a list of ThemeInfo entries and an
 * int total, all stored and returned without change.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class ThemeMain extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private ThemeInfo         theme;
    private List<ThemeInfo>   theme_list;
    /**
     * total is separate from theme_list and is not checked against its size.
     */
    private int               total;

    public ThemeInfo getTheme() {
        return theme;
    }

    public List<ThemeInfo> getTheme_list() {
        return theme_list;
    }

    public int getTotal() {
        return total;
    }

    public void setTheme(ThemeInfo theme) {
        this.theme = theme;
    }

    public void setTheme_list(List<ThemeInfo> theme_list) {
        this.theme_list = theme_list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
