/*
 * Serializable export record for one section: its name, a sort position, a picture count and the
 * PictureV2 list.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class ExportSections implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With these defaults a fresh instance reports total 0, sort_id 0 and an empty name rather
	 * than null; pictures alone starts as null.
	 */
	private int total = 0;
	private String section_name = "";
	private int sort_id = 0;

	private List<PictureV2> pictures;

	public List<PictureV2> getPictures() {
		return pictures;
	}

	public String getSection_name() {
		return section_name;
	}

	public int getSort_id() {
		return sort_id;
	}

	public int getTotal() {
		return total;
	}

	public void setPictures(List<PictureV2> pictures) {
		this.pictures = pictures;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
