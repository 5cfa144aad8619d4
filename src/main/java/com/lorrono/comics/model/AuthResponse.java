package com.lorrono.comics.model;

/**
 * Reply to sign_up_by_open: the signed-in user.
 */
public class AuthResponse extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private User user;

    public User getUser() {
        return user;
    }
}
