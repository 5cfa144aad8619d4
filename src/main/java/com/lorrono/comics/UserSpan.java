/*
 * Link span over a quoted non-official user's name in a comment; clicks go to host.openProfile.
 */
package com.lorrono.comics;

import android.view.View;

class UserSpan extends com.lorrono.comics.util.BlueLinkSpan {
	final ReplyListAdapter adapter;

	UserSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.host.openProfile(widget);
	}
}
