/*
 * Click listener that forwards the clicked view to the host fragment's onComicTagClicked method.
 */
package com.lorrono.comics;

import android.view.View;

class HostClickListener implements View.OnClickListener {
    final BaseComicFragment host;

    HostClickListener(BaseComicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onComicTagClicked(v);
    }
}
