/*
 * Adjusts the history list and hint panel whenever the KeyboardLayout reports an index change; any
 * value other than -1, -2 or -3 is ignored.
 */
package com.lorrono.comics;

import android.view.View;
import android.widget.ListView;

import com.lorrono.comics.view.PageIndexListener;

class KeyboardStateListener implements PageIndexListener {

    final SearchFragment fragment;

    KeyboardStateListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexChanged(int index) {
        switch (index) {
            case -1:
                fragment.historyList.setVisibility(View.INVISIBLE);
                break;
            case -2:
                // History shows only when the result list is empty; hints show only when there are
                // no results and at least one hint.
                fragment.historyList.setVisibility(((ListView) fragment.resultList.getRefreshableView()).getAdapter().getCount() > 0 ? View.INVISIBLE : View.VISIBLE);
                fragment.hintLayout.setVisibility(((ListView) fragment.resultList.getRefreshableView()).getAdapter().getCount() > 0 || fragment.hints.size() <= 0 ? View.INVISIBLE : View.VISIBLE);
                break;
            case -3:
                // The hint panel is only ever shown here, never hidden, and only when hints exist.
                fragment.historyList.setVisibility(View.VISIBLE);
                if (fragment.hints.size() > 0) {
                    fragment.hintLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
