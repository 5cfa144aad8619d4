/*
 * Serializable response holding a list of ThemeComic entries, with error fields inherited from
 * ErrorCode.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class AuthorComics extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ThemeComic> comics;

	public List<ThemeComic> getComics() {
		return comics;
	}

	public void setComics(List<ThemeComic> comics) {
		this.comics = comics;
	}

}
