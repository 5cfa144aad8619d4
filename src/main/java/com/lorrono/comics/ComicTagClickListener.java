/*
 * Opens comic details from a clicked view: the Comic stored in the view's tag is passed to the
 * fragment's openComicDetail, and a null tag is ignored.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Comic;

class ComicTagClickListener implements View.OnClickListener {
    final ThemeListFragment owner;

    ComicTagClickListener(ThemeListFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onClick(View view) {
        Comic comic = (Comic) view.getTag();
        if (comic != null) {
            owner.openComicDetail(comic);
        }
    }
}
