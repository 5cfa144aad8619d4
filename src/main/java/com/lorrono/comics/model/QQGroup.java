/*
 * Serializable description of one group entry: a title, a subtitle, an icon, an id string, an
 * Android URL and a full flag.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class QQGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private String android_url;
	/**
	 * Int flag with an explicit 0 default; it is stored as given, so any nonzero value passes
	 * through unchanged.
	 */
	private int full = 0;
	private String group_icon;
	/**
	 * Held as a String, so leading zeros or very long ids are kept exactly as received.
	 */
	private String qq_id;
	private String subtitle;
	private String title;

	public String getAndroid_url() {
		return android_url;
	}

	public int getFull() {
		return full;
	}

	public String getGroup_icon() {
		return group_icon;
	}

	public String getQq_id() {
		return qq_id;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public void setFull(int full) {
		this.full = full;
	}

	public void setGroup_icon(String group_icon) {
		this.group_icon = group_icon;
	}

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
