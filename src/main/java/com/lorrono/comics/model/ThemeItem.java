/*
 * Serializable listing entry that carries name, content and cover strings, two int ids, a
 * ThemeInfo list, a Comic list, a single ThemeInfo and a need_login flag. Nothing here is
 * computed; each getter returns what its setter stored.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class ThemeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String content;
    private String cover;
    private int id;
    private int theme_id;
    /**
     * theme_list, comics and theme_info are separate fields, and nothing keeps them consistent
     * with each other or with theme_id.
     */
    private List<ThemeInfo> theme_list;
    private List<Comic> comics;
    private ThemeInfo theme_info;
    /**
     * 1, 则登录之后才可以看
     */
    private int need_login;

    public List<Comic> getComics() {
        return comics;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNeed_login() {
        return need_login;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public ThemeInfo getTheme_info() {
        return theme_info;
    }

    public List<ThemeInfo> getTheme_list() {
        return theme_list;
    }

    public void setComics(List<Comic> comics) {
        this.comics = comics;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public void setTheme_info(ThemeInfo theme_info) {
        this.theme_info = theme_info;
    }

    public void setTheme_list(List<ThemeInfo> theme_list) {
        this.theme_list = theme_list;
    }
}
