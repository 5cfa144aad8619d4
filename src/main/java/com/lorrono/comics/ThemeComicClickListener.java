/*
 * Item click listener that reads the clicked position's item as a ThemeComic and passes it to the
 * owner's openThemeComicLink, ignoring null items. Any BaseComicFragment can be the owner.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.model.ThemeComic;

class ThemeComicClickListener implements AdapterView.OnItemClickListener {
    final BaseComicFragment owner;

    ThemeComicClickListener(BaseComicFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ThemeComic themeComic = (ThemeComic) adapterView.getItemAtPosition(i);
        if (themeComic != null) {
            owner.openThemeComicLink(themeComic);
        }
    }
}
