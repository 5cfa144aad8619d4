/*
 * Tracks whether the sign-up form's confirm-password field holds any text, for the activity's
 * submit-button logic.
 */
package com.lorrono.comics;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the confirm field filled or empty and updates the sign-up button. */
class ConfirmPasswordWatcher implements TextWatcher {

    final SignUpActivity activity;

    ConfirmPasswordWatcher(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any length above zero counts, whitespace included; updateSubmitButton runs on every
        // change so the button follows the new flag at once.
        activity.confirmFilled = s.length() > 0;
        activity.updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
