/*
 * Serializable response pairing one Comic with its list of Section entries, plus error fields from
 * ErrorCode; both members stay null until set.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class ComicDetail extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private Comic comic;

	private List<Section> sections;

	public Comic getComic() {
		return comic;
	}

	public List<Section> getSections() {
		return sections;
	}

	public void setComic(Comic comic) {
		this.comic = comic;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

}
