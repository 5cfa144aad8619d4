/*
 * Immutable pair of a User and a boolean. Note that the constructor takes the flag first and the
 * user second.
 */
package com.lorrono.comics.event;

import com.lorrono.comics.model.User;

public class UserFlagHolder {

	private User user;
	private boolean enabled;

	public UserFlagHolder(boolean enabled, User user) {
		this.user = user;
		this.enabled = enabled;
	}

	public User getUser() {
		return user;
	}

	public boolean getEnabled() {
		return enabled;
	}

}
