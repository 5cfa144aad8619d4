/*
 * Opens the topic screen when a card is clicked. The click goes to TopicAdapter.startTopicActivity
 * with the user and comic captured when the row was bound, and the clicked view's tag supplies the
 * Topic.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.User;

class AvatarClickListener implements View.OnClickListener {

    AvatarClickListener(TopicAdapter adapter, User user, Comic comic) {
        this.adapter = adapter;
        this.user = user;
        this.comic = comic;
    }

    @Override
    public void onClick(View v) {
        adapter.startTopicActivity(v, user, comic);
    }

    final TopicAdapter adapter;
    final User user;
    final Comic comic;
}
