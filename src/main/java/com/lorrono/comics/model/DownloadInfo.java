/*
 * Serializable record for one section download: the comic and section names, the section id, a
 * status code, current and total counts, and a list of URLs. Every field is a plain value set and
 * read by callers. This class keeps no link between current, total and the size of urls.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String comic_name;
	private int current;
	private int section_id;
	private String section_name;
	private int status;
	private int total;
	/**
	 * Null until setUrls is called; the list reference is stored as passed.
	 */
	private List<String> urls;

	public String getComic_name() {
		return comic_name;
	}

	public int getCurrent() {
		return current;
	}

	public int getSection_id() {
		return section_id;
	}

	public String getSection_name() {
		return section_name;
	}

	public int getStatus() {
		return status;
	}

	public int getTotal() {
		return total;
	}

	public List<String> getUrls() {
		return urls;
	}

	public void setComic_name(String comic_name) {
		this.comic_name = comic_name;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

}
