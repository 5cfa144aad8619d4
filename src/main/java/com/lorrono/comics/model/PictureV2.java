/*
 * Mutable page-image record. Its id, url and height h are all set through setters, while only id
 * and url can be read back.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * One page image of a section.
 */
public class PictureV2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String url;
    private int h;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
