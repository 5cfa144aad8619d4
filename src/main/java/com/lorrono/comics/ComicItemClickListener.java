/*
 * Forwards a list item click to the owning ThemeListFragment: the item at the clicked position is
 * cast to Comic and, unless null, passed to openComicDetail.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.model.Comic;

class ComicItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeListFragment owner;

    ComicItemClickListener(ThemeListFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Comic comic = (Comic) adapterView.getItemAtPosition(i);
        if (comic != null) {
            owner.openComicDetail(comic);
        }
    }
}
