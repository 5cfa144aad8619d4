/*
 * A BlueLinkSpan subclass with an empty onClick, so clicking the span runs no action.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.BlueLinkSpan;

class NoOpClickListener extends BlueLinkSpan {
    final ComicDetailFragment fragment;

    NoOpClickListener(ComicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
    }
}
