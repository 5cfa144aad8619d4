/*
 * Serializable summary of one comic that holds an author, category name, cover image, favourite
 * count, finished flag, id, last volume with its update time, and a name. All of these are plain
 * fields behind getters and setters.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class ThemeComic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String            author;
    private String            category_name;
    private String            cover_img;
    /**
     * Counts and flags are ints that default to 0, so an unset favorite_count reads the same as a
     * real zero.
     */
    private int               favorite_count;
    /**
     * finished is an int, not a boolean. The class stores whatever integer it is given and does
     * not limit it to 0 or 1.
     */
    private int               finished;
    private int               id;
    private String            last_volume;
    /**
     * The update time is a string and is returned exactly as it was set; nothing here parses it.
     */
    private String            last_volume_updated_at;
    private String            name;

    public String getAuthor() {
        return author;
    }
    public String getCategory_name() {
        return category_name;
    }
    public String getCover_img() {
        return cover_img;
    }
    public int getFavorite_count() {
        return favorite_count;
    }
    public int getFinished() {
        return finished;
    }
    public int getId() {
        return id;
    }
    public String getLast_volume() {
        return last_volume;
    }
    public String getLast_volume_updated_at() {
        return last_volume_updated_at;
    }
    public String getName() {
        return name;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }
    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }
    public void setFinished(int finished) {
        this.finished = finished;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setLast_volume(String last_volume) {
        this.last_volume = last_volume;
    }
    public void setLast_volume_updated_at(String last_volume_updated_at) {
        this.last_volume_updated_at = last_volume_updated_at;
    }
    public void setName(String name) {
        this.name = name;
    }
}
