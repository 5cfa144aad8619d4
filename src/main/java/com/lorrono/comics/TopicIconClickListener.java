/*
 * Click handler on a row's topic bar. It reads the tagged Topic and opens TopicActivity the way
 * openTopic does, with type 0 and no reply_id; untagged views are ignored.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.view.View;

import com.lorrono.comics.model.Topic;

class TopicIconClickListener implements View.OnClickListener {
	final ReplyListAdapter adapter;

	TopicIconClickListener(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Topic topic = (Topic) v.getTag();
		if (topic != null) {
			Intent intent = new Intent(adapter.host.getContext(),
					TopicActivity.class);
			intent.putExtra("comic", topic.getComic_info());
			intent.putExtra("topic", topic);
			intent.putExtra("type", 0);
			adapter.host.startActivity(intent);
		}
	}

}
