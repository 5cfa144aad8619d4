/*
 * Serializable response with a list of Reply messages and a total count, plus ErrorCode fields;
 * total is stored as given.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class Replies extends ErrorCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Reply> messages;
	private int total;

	public List<Reply> getMessages() {
		return messages;
	}

	public int getTotal() {
		return total;
	}

	public void setMessages(List<Reply> messages) {
		this.messages = messages;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
