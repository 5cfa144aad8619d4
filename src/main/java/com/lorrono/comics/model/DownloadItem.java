/*
 * Serializable record naming a comic id and a section id, with a long created value; it has no
 * defaults beyond Java's zero values.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class DownloadItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private int comic_id;
	private long created;
	private int section_id;

	public int getComic_id() {
		return comic_id;
	}

	public long getCreated() {
		return created;
	}

	public int getSection_id() {
		return section_id;
	}

	public void setComic_id(int comic_id) {
		this.comic_id = comic_id;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

}
