/*
 * Serializable record that links a conent text to a theme through both a theme_id number and an
 * embedded ThemeInfo object.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Theme implements Serializable {
    private static final long serialVersionUID = 1L;

    private String            conent;
    private int               id;
    /**
     * theme_id and theme_info are set separately, so nothing keeps the number and the object in
     * agreement.
     */
    private int               theme_id;
    private ThemeInfo         theme_info;

    public String getConent() {
        return conent;
    }
    public int getId() {
        return id;
    }
    public int getTheme_id() {
        return theme_id;
    }
    public ThemeInfo getTheme_info() {
        return theme_info;
    }
    public void setConent(String conent) {
        this.conent = conent;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }
    public void setTheme_info(ThemeInfo theme_info) {
        this.theme_info = theme_info;
    }
}
