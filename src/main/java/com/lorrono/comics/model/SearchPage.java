/*
 * Response type that extends ErrorCode and adds a keyword array and a list of ThemeItem entries.
 * Both getters return the stored references, so callers share the same array and list.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class SearchPage extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String[] keywords;
    private List<ThemeItem> themes;

    public String[] getKeywords() {
        return keywords;
    }
    public List<ThemeItem> getThemes() {
        return themes;
    }
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }
    public void setThemes(List<ThemeItem> themes) {
        this.themes = themes;
    }
}
