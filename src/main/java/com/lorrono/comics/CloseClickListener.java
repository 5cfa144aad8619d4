/*
 * Click listener that finishes the given TextActivity whenever the view it is set on is clicked.
 */
package com.lorrono.comics;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TextActivity activity;

    CloseClickListener(TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
