/*
 * Hands the clicked view to the host's onComicTagClicked. getView sets it as the span over 《name》
 * in the "吐槽了《name》" header label.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.DebouncedClickListener;

class ContentClickListener extends DebouncedClickListener {

    ContentClickListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    final TopicAdapter adapter;

    @Override
    public void onClick(View v) {
        adapter.host.onComicTagClicked(v);
    }
}
