/*
 * Link span over an official user's name in a reply row's name line; a click calls
 * host.openProfile.
 */
package com.lorrono.comics;

import android.view.View;

class OfficialNameSpan extends com.lorrono.comics.util.RedLinkSpan {
	final ReplyListAdapter adapter;

	OfficialNameSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.host.openProfile(widget);
	}
}
