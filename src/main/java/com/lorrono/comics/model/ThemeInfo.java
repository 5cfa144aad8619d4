package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * A theme: its link url, cover, the header image inner_cover, and title and description texts.
 */
public class ThemeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String title;
    private String description;
    private String cover;
    private ThemeHtmlImage inner_cover;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public ThemeHtmlImage getInner_cover() {
        return inner_cover;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
