/*
 * Keeps the sign-in fragment's password flag in step with the field and recomputes the login
 * button on each edit.
 */
package com.lorrono.comics;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the password field filled or empty and updates the login button. */
class PasswordTextWatcher implements TextWatcher {

    final SignInFragment fragment;

    PasswordTextWatcher(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness counts: one character, even a space, marks the password valid, and no
        // length rule applies here.
        fragment.passwordValid = s.length() > 0;
        fragment.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
