/*
 * Keeps the sign-up activity's password flag in step with the field, then recomputes the submit
 * button.
 */
package com.lorrono.comics;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the password field filled or empty and updates the sign-up button. */
class PasswordWatcher implements TextWatcher {

    final SignUpActivity activity;

    PasswordWatcher(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptiness is the only test; neither strength nor a match with the confirm field is
        // checked in this watcher.
        activity.passwordFilled = s.length() > 0;
        activity.updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
