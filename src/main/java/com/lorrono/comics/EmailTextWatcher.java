/*
 * Keeps the sign-in fragment's email flag in step with the field so the login button is recomputed
 * on each edit.
 */
package com.lorrono.comics;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the email field filled or empty and updates the login button. */
class EmailTextWatcher implements TextWatcher {

    final SignInFragment fragment;

    EmailTextWatcher(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked here and there is no address format test, so a single
        // character sets emailValid to true.
        fragment.emailValid = s.length() > 0;
        fragment.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
