/*
 * Click handler for a row's reply bar. When the tagged Reply has both a topic and a comment, it
 * opens TopicActivity with comic, topic, the comment id as reply_id and type 1, where the spans
 * pass type 0.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.view.View;

import com.lorrono.comics.model.Reply;

class ReplyOpenListener implements View.OnClickListener {
	final ReplyListAdapter adapter;

	ReplyOpenListener(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Reply reply = (Reply) v.getTag();
		if (reply != null && reply.getTopic() != null
				&& reply.getComment() != null) {
			Intent intent = new Intent(adapter.host.getContext(),
					TopicActivity.class);
			intent.putExtra("comic", reply.getTopic().getComic_info());
			intent.putExtra("topic", reply.getTopic());
			intent.putExtra("type", 1);
			intent.putExtra("reply_id", reply.getComment().getId());
			adapter.host.startActivity(intent);
		}

	}

}
