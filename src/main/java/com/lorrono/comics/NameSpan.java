/*
 * Link span over a non-official user's name in a reply row; a click calls host.openProfile with
 * the clicked view.
 */
package com.lorrono.comics;

import android.view.View;

class NameSpan extends com.lorrono.comics.util.UserLinkSpan {
	final ReplyListAdapter adapter;

	NameSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.host.openProfile(widget);
	}
}
