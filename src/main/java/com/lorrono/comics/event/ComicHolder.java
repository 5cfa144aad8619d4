/*
 * Immutable wrapper that carries one Comic, set in the constructor and returned unchanged by
 * getComic().
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.Comic;

public class ComicHolder {

	private Comic comic;

	public ComicHolder(Comic comic) {
		this.comic = comic;
	}

	public Comic getComic() {
		return comic;
	}

}
