/*
 * Opens the topic screen through TopicAdapter.startTopicActivity with the user and comic captured
 * at bind time. getView attaches it to a card's downButton, whose tag holds the Topic.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.User;

class NameClickListener implements View.OnClickListener {

    NameClickListener(TopicAdapter adapter, User user, Comic comic) {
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
