/*
 * Link span over the whole topic line when the current user wrote the topic; clicks go to
 * openTopic.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.PlainLinkSpan;

class SelfTopicSpan extends PlainLinkSpan {
	final ReplyListAdapter adapter;

	SelfTopicSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		adapter.openTopic(widget);
	}
}
