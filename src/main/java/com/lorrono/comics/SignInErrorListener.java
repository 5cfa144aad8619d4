/*
 * Volley error callback for the email sign-in request. It restores the sign-in form, shows the
 * error, and clears the loading message on the sign-in fragment.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignInErrorListener implements Response.ErrorListener {
    final SignInFragment loginFragment;

    SignInErrorListener(SignInFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loginFragment.onPostLoad();
        loginFragment.showLoginError(error);
        loginFragment.showLoadingState();
    }
}
