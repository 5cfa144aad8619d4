/*
 * Serializable response for a comment listing: the Comment entries, a Topic and a total count,
 * plus error fields inherited from ErrorCode.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class Comments extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Comment> comments;
	private Topic topic;
	private int total;

	public List<Comment> getComments() {
		return comments;
	}

	public Topic getTopic() {
		return topic;
	}

	public int getTotal() {
		return total;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
