/*
 * Serializable record that holds an id, an owning section_id, three URL strings and two timestamp
 * strings, all set and read without validation.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class SectionUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Timestamps are kept as raw strings with no parsing or format check, so any text that is set
     * comes back unchanged.
     */
    private String            created_at;
    private int               id;
    /**
     * new_url, origin_url and source_url are independent fields; none is derived from another or
     * used as a fallback for another.
     */
    private String            new_url;
    private String            origin_url;
    /**
     * section_id links the record to a section by number only; when it is never set it reads as 0,
     * the int default.
     */
    private int               section_id;
    private String            source_url;
    private String            updated_at;

    public String getCreated_at() {
        return created_at;
    }
    public int getId() {
        return id;
    }
    public String getNew_url() {
        return new_url;
    }
    public String getOrigin_url() {
        return origin_url;
    }
    public int getSection_id() {
        return section_id;
    }
    public String getSource_url() {
        return source_url;
    }
    public String getUpdated_at() {
        return updated_at;
    }
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }
    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }
    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }
    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
