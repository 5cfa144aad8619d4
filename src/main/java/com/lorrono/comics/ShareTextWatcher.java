/*
 * Updates the remaining-character counter and the share button after each edit of the share text.
 */
package com.lorrono.comics;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of Weibo's 140 characters are left; sharing is disabled past the limit.
 */
class ShareTextWatcher implements TextWatcher {

    final WeiboShareActivity activity;

    ShareTextWatcher(WeiboShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is counted in Java chars: 150 chars gives -10, so the counter shows a negative
        // number and sharing stays disabled until text is cut.
        int left = 140 - s.length();
        activity.countView.setText(String.valueOf(left));
        // Exactly 140 characters leaves 0, which is still allowed.
        activity.shareButton.setEnabled(left >= 0);
    }
}
