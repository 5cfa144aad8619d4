/*
 * Serializable bean for one book entry: a title, an icon string and a download URL, each held as a
 * plain string with no checks or defaults.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Book implements Serializable {
	private static final long serialVersionUID = 1L;
	private String download_url;
	private String icon;
	private String title;

	public String getDownload_url() {
		return download_url;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
