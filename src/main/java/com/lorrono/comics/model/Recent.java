/*
 * Serializable record of reading progress in a comic: the comic and section ids, a volume name,
 * created and modified times, and page positions. page and show_page are kept side by side.
 * fetchPage picks one of them by the show_single flag, so callers get the position that matches
 * the chosen mode.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Recent implements Serializable {

	private static final long serialVersionUID = 1L;

	private int comic_id;
	private long created;
	private long modified;
	private int page;
	private int page_which;
	private int section_id;
	private int show_page;
	private String volume;

	/** 获取page */
	public static int fetchPage(boolean show_single, int page, int show_page) {
		// Pure helper for callers without a Recent instance: show_single true returns show_page
		// and false returns page. For example, (true, 8, 5) gives 5 and (false, 8, 5) gives 8.
		return show_single ? show_page : page;
	}

	/** 获取page */
	public int fetchPage(boolean show_single) {
		// Makes the same choice as the static overload, but from this record's own fields.
		return show_single ? show_page : page;
	}

	public int getComic_id() {
		return comic_id;
	}

	public long getCreated() {
		return created;
	}

	public long getModified() {
		return modified;
	}

	public int getPage() {
		return page;
	}

	public int getPage_which() {
		return page_which;
	}

	public int getSection_id() {
		return section_id;
	}

	public int getShow_page() {
		return show_page;
	}

	public String getVolume() {
		return volume;
	}

	public void setComic_id(int comic_id) {
		this.comic_id = comic_id;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPage_which(int page_which) {
		this.page_which = page_which;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	public void setShow_page(int show_page) {
		this.show_page = show_page;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

}
