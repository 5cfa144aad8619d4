/*
 * Once the term is read, the flow matches HintItemClickListener: the term becomes keyword and
 * lastKeyword, fills the search field with the cursor at its end, and is searched.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.provider.SearchHistoryContract;

/**
 * Tapping a history row searches its term, read from the cursor's content column. Exceptions are logged and
 * the tap is dropped.
 */
class HistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    HistoryItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        try {
            Cursor cursor = (Cursor) arg0
                    .getAdapter().getItem(position);
            // The adapter's item is its shared cursor, so it is positioned on the tapped row
            // before the content column is read.
            cursor.moveToPosition(position);
            fragment.keyword = cursor.getString(cursor.getColumnIndex(SearchHistoryContract.CONTENT));
            // Matching lastKeyword keeps SearchTextWatcher from scheduling a hint fetch when
            // setText fires.
            fragment.lastKeyword = fragment.keyword;
            fragment.searchEdit
                    .setText(fragment.keyword);
            fragment.searchEdit.setSelection(fragment.keyword.length());
            fragment.doSearch(fragment.keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
