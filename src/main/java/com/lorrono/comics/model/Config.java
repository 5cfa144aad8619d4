/*
 * Serializable settings bean holding a download path and a long modified value.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class Config implements Serializable {

	private static final long serialVersionUID = 1L;

	private long modified;
	/**
	 * Starts as an empty string, not null, so a read before any set returns "".
	 */
	private String download_path = "";

	public String getDownload_path() {
		return download_path;
	}

	public long getModified() {
		return modified;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

}
