/*
 * Wraps one profile's User in the shared errorCode and errors envelope.
 */
package com.lorrono.comics.model;

/**
 * Reply to user_profile.
 */
public class UserInfoResponse extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private User user;

    public User getUser() {
        return user;
    }
}
