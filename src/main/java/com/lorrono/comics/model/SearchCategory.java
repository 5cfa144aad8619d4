/*
 * Serializable holder for a category's id, name and full image URL, filled through setters and
 * read back with no checks or conversion.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class SearchCategory implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identifier the same when fields are edited.
     */
    private static final long serialVersionUID = 1L;

    private String full_image_url;
    private int    id;
    private String name;

    public String getFull_image_url() {
        return full_image_url;
    }
    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public void setFull_image_url(String full_image_url) {
        this.full_image_url = full_image_url;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
}
