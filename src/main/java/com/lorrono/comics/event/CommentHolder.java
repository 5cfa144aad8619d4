/*
 * Immutable wrapper that carries one Comment, fixed at construction and exposed only through
 * getComment().
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.Comment;

public class CommentHolder {

	private Comment comment;

	public CommentHolder(Comment comment) {
		this.comment = comment;
	}

	public Comment getComment() {
		return comment;
	}

}
