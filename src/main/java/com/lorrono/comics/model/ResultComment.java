package com.lorrono.comics.model;

/**
 * Reply to comments_publish: the new comment.
 */
public class ResultComment extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
