/*
 * Caches the views of one list_item_replies row, so getView looks them up once per inflated row
 * instead of on every bind. bindViews must run on the freshly inflated view before any field is
 * read, and getView then keeps the holder in that view's tag.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class ReplyViewHolder {
	TextView nameView;
	TextView contentView;
	TextView topicView;
	TextView timeView;
	TextView countView;
	ImageView avatarView;
	/**
	 * These are topic_line_layout, topic_line2_layout and topic_line3_layout; getView attaches
	 * TopicIconClickListener, ReplyOpenListener and TopicBodyClickListener to them.
	 */
	ViewGroup topicLayout;
	ViewGroup replyLayout, shareLayout;
	TextView titleView;
	/**
	 * getView sets this on every bind to whether the row is the list's last.
	 */
	boolean isLast = false;

	public void bindViews(View convertView) {
		nameView = (TextView) convertView.findViewById(R.id.reply_name);
		contentView = (TextView) convertView.findViewById(R.id.reply);
		timeView = (TextView) convertView.findViewById(R.id.reply_time);
		topicView = (TextView) convertView.findViewById(R.id.topic_name);
		avatarView = (ImageView) convertView.findViewById(R.id.reply_avatar);
		topicLayout = (ViewGroup) convertView
				.findViewById(R.id.topic_line_layout);
		replyLayout = (ViewGroup) convertView
				.findViewById(R.id.topic_line2_layout);
		shareLayout = (ViewGroup) convertView
				.findViewById(R.id.topic_line3_layout);
		countView = (TextView) convertView.findViewById(R.id.reply_count);
		titleView = (TextView) convertView
				.findViewById(R.id.share_topic_name);
	}

}
