/*
 * Turns a tapped hint into a search: it hides the hint panel, copies the hint's text into the
 * search field with the cursor at the end, and searches it.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.AdapterView;

class HintItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchFragment fragment;

    HintItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        try {
            fragment.hintLayout.setVisibility(View.GONE);
            fragment.keyword = String.valueOf(arg0.getAdapter().getItem(position));
            // Set before setText so SearchTextWatcher finds the text equal to lastKeyword and
            // schedules no new hint fetch.
            fragment.lastKeyword = fragment.keyword;
            fragment.searchEdit.setText(fragment.keyword);
            fragment.searchEdit.setSelection(fragment.keyword.length());
            fragment.doSearch(fragment.keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
