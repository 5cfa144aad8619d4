/*
 * Immutable int wrapper whose no-argument constructor yields -1 instead of 0.
 */
package com.lorrono.comics.event;

public class IndexHolder {

	private int index;

	public IndexHolder() {
		index = -1;
	}

	public IndexHolder(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

}
