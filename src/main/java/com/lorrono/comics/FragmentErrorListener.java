/*
 * Volley error callback that first lets the fragment end its loading state through onPostLoad,
 * then shows the error via showRegisterError.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FragmentErrorListener implements Response.ErrorListener {

    final BaseComicFragment fragment;

    FragmentErrorListener(BaseComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.onPostLoad();
        fragment.showRegisterError(error);
    }
}
