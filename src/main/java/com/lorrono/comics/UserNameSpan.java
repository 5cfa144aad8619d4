package com.lorrono.comics;

import android.view.View;

/**
 * Author-name link in the topic line. It passes the topic view, tagged with the Topic, to
 * host.openProfile.
 */
class UserNameSpan extends com.lorrono.comics.util.BlueLinkSpan {
	final ReplyListAdapter adapter;

	UserNameSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.host.openProfile(widget);
	}
}
