package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Recent;

/**
 * Hands the Recent tagged on the clicked view to the fragment. Views without one are ignored.
 */
class RecentClickListener implements View.OnClickListener {
    final BaseComicFragment fragment;

    RecentClickListener(BaseComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Recent) {
            fragment.onRecentOpened((Recent) tag);
        }
    }
}
