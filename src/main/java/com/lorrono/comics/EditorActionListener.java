/*
 * Runs a search for the trimmed field text on any editor action, whatever its actionId, then drops
 * focus and returns true to consume the action.
 */
package com.lorrono.comics;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment fragment;

    EditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.keyword = v.getText().toString().trim();
        fragment.doSearch(fragment.keyword);
        v.clearFocus();
        return true;
    }
}
