/*
 * Serializable pair of message counters, total and unread, both starting at 0; nothing here keeps
 * unread at or below total.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class MessageCount implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total = 0;
	private int unread = 0;

	public int getTotal() {
		return total;
	}

	public int getUnread() {
		return unread;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

}
