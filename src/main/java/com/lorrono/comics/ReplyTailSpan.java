/*
 * Link span over the text after the quoted user name in a comment row; a click opens TopicActivity
 * with type 0 and the comment id as reply_id.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.view.View;

import com.lorrono.comics.model.Reply;
import com.lorrono.comics.util.PlainLinkSpan;

class ReplyTailSpan extends PlainLinkSpan {
	final ReplyListAdapter adapter;

	ReplyTailSpan(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View widget) {
		// The Reply comes from the content view's tag; a null tag, topic or comment means the
		// click does nothing.
		Reply reply = (Reply) widget.getTag();
		if (reply != null && reply.getTopic() != null
				&& reply.getComment() != null) {
			Intent intent = new Intent(adapter.host.getContext(),
					TopicActivity.class);
			intent.putExtra("comic", reply.getTopic().getComic_info());
			intent.putExtra("topic", reply.getTopic());
			intent.putExtra("type", 0);
			intent.putExtra("reply_id", reply.getComment().getId());
			adapter.host.startActivity(intent);
		}
	}
}
