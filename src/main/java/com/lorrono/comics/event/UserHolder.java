/*
 * Immutable wrapper for one User, fixed at construction and read through getUser().
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.User;

public class UserHolder {

	private User user;

	public UserHolder(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

}
