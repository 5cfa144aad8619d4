/*
 * Serializable element that holds a ThemeHtmlImage together with two strings, t and text, each
 * returned exactly as it was set.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class ThemeHtmlItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No field depends on another, so any of the three may be null on its own.
     */
    private ThemeHtmlImage    image;
    private String            t;
    private String            text;

    public ThemeHtmlImage getImage() {
        return image;
    }

    public String getT() {
        return t;
    }

    public String getText() {
        return text;
    }

    public void setImage(ThemeHtmlImage image) {
        this.image = image;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setText(String text) {
        this.text = text;
    }
}
