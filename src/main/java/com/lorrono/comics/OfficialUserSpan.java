/*
 * Link span over an official user's name quoted inside a comment's content; a click calls
 * host.openProfile.
 */
package com.lorrono.comics;

import android.view.View;

class OfficialUserSpan extends com.lorrono.comics.util.BlueLinkSpan {
	final ReplyListAdapter adapter;

	OfficialUserSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.host.openProfile(widget);
	}
}
