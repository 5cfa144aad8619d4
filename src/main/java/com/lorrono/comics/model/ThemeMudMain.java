/*
 * Response type extending ErrorCode that wraps a single ThemeMud, which stays null until setTheme
 * is called.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class ThemeMudMain extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;
    private ThemeMud          theme;

    public ThemeMud getTheme() {
        return theme;
    }

    public void setTheme(ThemeMud theme) {
        this.theme = theme;
    }
}
