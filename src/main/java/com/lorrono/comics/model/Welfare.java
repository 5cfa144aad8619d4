/*
 * Serializable record of one item: an id, an embedded ThemeHtmlImage, a size, favourite and up
 * counts, an upload time and an upped flag, all behind plain accessors.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Welfare implements Serializable {
    private static final long serialVersionUID = 1L;

    private int                id;
    /**
     * img is a ThemeHtmlImage, so getImg().getHeightRatio() derives a double from that object's
     * two int fields.
     */
    private ThemeHtmlImage     img;
    private int                size;
    private int                favorite_count;
    private int                up_count;
    /**
     * uploaded_at is the only long field. It is stored as a number rather than a string, and
     * nothing here converts its unit.
     */
    private long               uploaded_at;
    /**
     * This 0 initialiser matches the int default, and it is skipped when the object is restored by
     * deserialization.
     */
    private int                upped         = 0;

    public int getFavorite_count() {
        return favorite_count;
    }

    public int getId() {
        return id;
    }

    public ThemeHtmlImage getImg() {
        return img;
    }

    public int getSize() {
        return size;
    }

    public int getUp_count() {
        return up_count;
    }

    public long getUploaded_at() {
        return uploaded_at;
    }

    public int getUpped() {
        return upped;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(ThemeHtmlImage img) {
        this.img = img;
    }

    public void setSize(int size) {
            this.size = size;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public void setUploaded_at(long uploaded_at) {
        this.uploaded_at = uploaded_at;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }
}
