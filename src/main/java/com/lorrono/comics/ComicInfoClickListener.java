/*
 * Passes a click on a card's comic-name line to the host's onComicTagClicked. bindTopicText tags
 * that view with the comic.
 */
package com.lorrono.comics;

import android.view.View;

class ComicInfoClickListener implements View.OnClickListener {

    ComicInfoClickListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    final TopicAdapter adapter;

    @Override
    public void onClick(View v) {
        adapter.host.onComicTagClicked(v);
    }
}
