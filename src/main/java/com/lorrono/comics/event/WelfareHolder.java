/*
 * Immutable wrapper that carries one Welfare, fixed at construction and returned by getWelfare().
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.Welfare;

public class WelfareHolder {

	private Welfare welfare;

	public WelfareHolder(Welfare welfare) {
		this.welfare = welfare;
	}

	public Welfare getWelfare() {
		return welfare;
	}

}
