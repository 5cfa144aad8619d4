/*
 * Serializable response with a list of Comic records and a total count, plus ErrorCode fields;
 * total is stored as given, not taken from the list size.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class Comics extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Comic> comics;
	private int total;

	public List<Comic> getComics() {
		return comics;
	}

	public int getTotal() {
		return total;
	}

	public void setComics(List<Comic> comics) {
		this.comics = comics;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
