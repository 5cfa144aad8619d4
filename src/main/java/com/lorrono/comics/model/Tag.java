/*
 * Serializable grouping of a title with a list of Comic entries. The list is returned as the same
 * reference, and both fields are null until set.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Comic>       comics;
    private String            title;

    public List<Comic> getComics() {
        return comics;
    }
    public String getTitle() {
        return title;
    }
    public void setComics(List<Comic> comics) {
        this.comics = comics;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
