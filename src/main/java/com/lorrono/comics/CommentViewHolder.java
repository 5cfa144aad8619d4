/*
 * Holds the views of one comment row, looked up by id in bindViews so later binds avoid repeated
 * findViewById calls.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {

    TextView divider;
    TextView userName;
    TextView timeText;
    TextView actionText;
    TextView countText;
    ImageView reportIcon;
    ImageView avatarView;
    ImageView contentText;


    /**
     * Must run once for each inflated row before any field is read; until then every field is
     * null.
     */
    public void bindViews(View convertView) {
        userName = (TextView) convertView.findViewById(R.id.personal_name);
        divider = (TextView) convertView.findViewById(R.id.item_divider);
        timeText = (TextView) convertView.findViewById(R.id.topic_time);
        actionText = (TextView) convertView.findViewById(R.id.tv_reply_msg);
        countText = (TextView) convertView.findViewById(R.id.topic_floor);
        reportIcon = (ImageView) convertView.findViewById(R.id.item_image);
        avatarView = (ImageView) convertView.findViewById(R.id.person_image);
        contentText = (ImageView) convertView.findViewById(R.id.item_content_text);
    }
}
