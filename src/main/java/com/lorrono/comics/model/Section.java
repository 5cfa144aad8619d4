/*
 * Chapter record with an id, an owning comic_id and a name, plus page and status ints that stay 0
 * until set. Every field has both a getter and a setter, so an instance can be built locally or
 * filled from a reply and then changed in place.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * A chapter of a comic; page and status are only set by the app when it opens one.
 */
public class Section implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int comic_id;
    private String name;
    private int page;
    private int status;

    public int getComic_id() {
        return comic_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPage() {
        return page;
    }

    public int getStatus() {
        return status;
    }

    public void setComic_id(int comic_id) {
        this.comic_id = comic_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
