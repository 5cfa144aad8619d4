package com.lorrono.comics.model;

/**
 * Reply to sign_in, sign_up and user_edit: the user.
 */
public class SignResponse extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private User user;

    public User getUser() {
        return user;
    }
}
