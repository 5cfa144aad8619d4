/*
 * Pairs a Volume with a list of SectionUrl records. The list is stored and returned by reference,
 * and each field stays null until its setter runs.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class SectionDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SectionUrl> pictures;
    private Volume           section;

    public List<SectionUrl> getPictures() {
        return pictures;
    }
    public Volume getSection() {
        return section;
    }
    public void setPictures(List<SectionUrl> pictures) {
        this.pictures = pictures;
    }
    public void setSection(Volume section) {
        this.section = section;
    }
}
