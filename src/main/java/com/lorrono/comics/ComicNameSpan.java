/*
 * A LinkSpan that bindTopicText lays over the 《name》 part of the mode-3 comic-name line.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.LinkSpan;

class ComicNameSpan extends LinkSpan {

    ComicNameSpan(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    final TopicAdapter adapter;

    @Override
    public void onClick(View v) {
    }
}
