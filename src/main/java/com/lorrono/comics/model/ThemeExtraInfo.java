/*
 * Serializable pair of a URL string and its url_name, stored and returned without checks. Both are
 * null until their setters run.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class ThemeExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url_name;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getUrl_name() {
        return url_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_name(String url_name) {
        this.url_name = url_name;
    }
}
