/*
 * Reacts to each edit of the search field: it shows the clear button for non-empty text and
 * debounces hint requests through the fragment's handler. Each change that differs from
 * lastKeyword clears lastKeyword, cancels the pending fetch and, for non-empty text, queues a new
 * one one second later. Emptying the field also empties the hint list.
 */
package com.lorrono.comics;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        String keyword = s.toString().trim();
        // Text equal to a term just picked from hints or history is skipped, so filling the field
        // programmatically triggers no fetch.
        if (TextUtils.isEmpty(fragment.lastKeyword) || !fragment.lastKeyword.equals(keyword)) {
            fragment.lastKeyword = "";
            fragment.hintLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // Example: typing "a" then "ab" within one second cancels the "a" message, so only
            // "ab" is fetched one second after the last keystroke.
            fragment.handler.removeMessages(0);
            if (s.length() > 0) {
                fragment.handler.sendMessageDelayed(Message.obtain(fragment.handler, 0, keyword), 1000);
            }
        }
        // Runs even for the lastKeyword case, so clearing the field always empties the hints.
        if (s.length() == 0) {
            fragment.hints.clear();
            fragment.hintAdapter.notifyDataSetChanged();
            fragment.showLoadingState();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
