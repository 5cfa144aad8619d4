/*
 * A red link span that bindTopicText lays over the leading "[公告]" label of notice topics.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.RedLinkSpan;

class NoticeSpan extends RedLinkSpan {

    NoticeSpan(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    final TopicAdapter adapter;

    @Override
    public void onClick(View v) {
    }
}
