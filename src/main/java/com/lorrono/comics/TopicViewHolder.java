/*
 * Holds the views of one row that CommentAdapter fills in; they are found by id once for each
 * inflated row and then reused through the row's tag.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.view.TextViewFixTouchConsume;

class TopicViewHolder {

    TextViewFixTouchConsume contentText;
    ViewGroup footerContainer;
    TextView userName;
    TextView timeText;
    TextView actionText;
    TextView countText;
    TextView reportIcon;
    ImageView avatarView;

    TextView divider;

    /**
     * Called once for each new row before getView reads any field; each cast has to match the view
     * type in the layout, or it throws ClassCastException.
     */
    public void bindViews(View convertView) {
        userName = (TextView) convertView.findViewById(R.id.personal_name);
        contentText = (TextViewFixTouchConsume) convertView.findViewById(R.id.topic_time);
        timeText = (TextView) convertView.findViewById(R.id.tv_reply_msg);
        reportIcon = (TextView) convertView.findViewById(R.id.report_image);
        actionText = (TextView) convertView.findViewById(R.id.topic_floor);
        avatarView = (ImageView) convertView.findViewById(R.id.item_image);
        divider = (TextView) convertView.findViewById(R.id.text_divider);
        countText = (TextView) convertView.findViewById(R.id.item_count_text);
        footerContainer = (ViewGroup) convertView.findViewById(R.id.footer_container);
    }
}
