/*
 * Item click listener that reads the clicked position's item as a ThemeInfo and hands it to the
 * owning ThemeListFragment's openThemeLink; null items are ignored.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.model.ThemeInfo;

class ThemeInfoClickListener implements AdapterView.OnItemClickListener {
    final ThemeListFragment owner;

    ThemeInfoClickListener(ThemeListFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ThemeInfo themeInfo = (ThemeInfo) adapterView.getItemAtPosition(i);
        if (themeInfo != null) {
            owner.openThemeLink(themeInfo);
        }
    }
}
