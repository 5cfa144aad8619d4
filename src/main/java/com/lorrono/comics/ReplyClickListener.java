/*
 * Link span on a reply's target name; a click opens a profile through the adapter's fragment,
 * passing it the tapped view.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.BlueLinkSpan;

class ReplyClickListener extends BlueLinkSpan {
	ReplyClickListener(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	final CommentAdapter adapter;

	@Override
	public void onClick(View widget) {
		adapter.fragment.openProfile(widget);
	}
}
