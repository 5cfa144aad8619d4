/*
 * Volley error callback for the sign-in request: it first ends the host's loading state with
 * onPostLoad, then passes the error to showLoginError.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AuthErrorListener implements Response.ErrorListener {
    final SignInFragment host;

    AuthErrorListener(SignInFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        host.onPostLoad();
        host.showLoginError(volleyError);
    }
}
