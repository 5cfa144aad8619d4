/*
 * Serializable record made up of cover and inner_cover strings, a name, title and url, an id, a
 * ThemeExtraInfo and an ordered list of ThemeHtmlItem elements.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class ThemeMud implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cover;
    /**
     * extra_info is a nested object with its own url and url_name. It is separate from this
     * class's url field.
     */
    private ThemeExtraInfo extra_info;
    /**
     * The list keeps the order it was set in and is returned as the same reference, so a caller
     * that adds to it changes this object.
     */
    private List<ThemeHtmlItem> htmls;
    private int id;
    private String inner_cover;
    private String name;
    private String title;
    private String url;

    public String getCover() {
        return cover;
    }

    public ThemeExtraInfo getExtra_info() {
        return extra_info;
    }

    public List<ThemeHtmlItem> getHtmls() {
        return htmls;
    }

    public int getId() {
        return id;
    }

    public String getInner_cover() {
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExtra_info(ThemeExtraInfo extra_info) {
        this.extra_info = extra_info;
    }

    public void setHtmls(List<ThemeHtmlItem> htmls) {
        this.htmls = htmls;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInner_cover(String inner_cover) {
        this.inner_cover = inner_cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
