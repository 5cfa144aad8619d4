package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * A home page banner: its title text and the theme it opens.
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private ThemeInfo theme_info;

    public String getContent() {
        return content;
    }

    public ThemeInfo getTheme_info() {
        return theme_info;
    }
}
