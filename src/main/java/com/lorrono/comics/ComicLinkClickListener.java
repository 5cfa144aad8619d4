/*
 * Span over the comic title in the header's action text that forwards taps, with the tapped view,
 * to the fragment's onComicTagClicked.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.LinkSpan;

class ComicLinkClickListener extends LinkSpan {
    final TopicCommentsFragment fragment;

    ComicLinkClickListener(TopicCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        fragment.onComicTagClicked(widget);
    }
}
