/*
 * Immutable wrapper for one int, fixed at construction and read through getValue().
 */
package com.lorrono.comics.event;

public class IntHolder {

	private int value;

	public IntHolder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
