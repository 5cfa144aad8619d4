/*
 * Click handler for the refresh action: it smoothly scrolls the fragment's list back to its first
 * row.
 */
package com.lorrono.comics;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {

    final InfoFragment fragment;

    ScrollToTopListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 跳到顶部
        fragment.listView.smoothScrollToPosition(0);
    }
}
