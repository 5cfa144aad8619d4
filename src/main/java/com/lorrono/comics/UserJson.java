package com.lorrono.comics;

/**
 * What a sign-in or sign-up answer hands over as its user.
 */
public interface UserJson {
}
