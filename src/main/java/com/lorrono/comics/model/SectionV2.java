/*
 * Response type extending ErrorCode that carries a host string, a string-to-string headers map and
 * a list of PictureV2 entries. All three are stored and returned by reference.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SectionV2  extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> headers;
	private String host;
	private List<PictureV2> pictures;
	public Map<String, String> getHeaders() {
		return headers;
	}
	public String getHost() {
		return host;
	}
	public List<PictureV2> getPictures() {
		return pictures;
	}
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public void setPictures(List<PictureV2> pictures) {
		this.pictures = pictures;
	}
	
}
