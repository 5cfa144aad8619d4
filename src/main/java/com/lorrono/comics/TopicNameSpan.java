/*
 * Link span over the topic part of the topic line; a click goes through adapter.openTopic.
 */
package com.lorrono.comics;

import android.view.View;

class TopicNameSpan extends com.lorrono.comics.util.PlainLinkSpan {
	final ReplyListAdapter adapter;

	TopicNameSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.openTopic(widget);
	}
}
