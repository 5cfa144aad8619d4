/*
 * Reacts to each edit of a topic post's body by refreshing the length counter and the submit
 * button's enabled state.
 */
package com.lorrono.comics;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows the typed length against the 500 character limit; submit needs some text. */
class ContentWatcher implements TextWatcher {

    final TopicPostActivity activity;

    ContentWatcher(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the raw length, so 12 typed characters show "12/500"; nothing here
        // stops input past 500.
        activity.titleView.setText(s.length() + "/500");
        // The text is trimmed before the check, so a body of only spaces keeps submit disabled.
        activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
