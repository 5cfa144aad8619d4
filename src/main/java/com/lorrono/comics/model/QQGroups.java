/*
 * Serializable response with a list of QQGroup entries and a total count, plus ErrorCode fields;
 * total is not derived from the list.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class QQGroups extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private List<QQGroup> groups;

	public List<QQGroup> getGroups() {
		return groups;
	}

	public int getTotal() {
		return total;
	}

	public void setGroups(List<QQGroup> groups) {
		this.groups = groups;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
