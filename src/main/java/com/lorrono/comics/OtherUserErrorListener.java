/*
 * Reports a failed profile fetch through the fragment, then calls bindUser with null, which leaves
 * the shown profile unchanged.
 */
package com.lorrono.comics;

import com.android.volley.VolleyError;

class OtherUserErrorListener implements com.android.volley.Response.ErrorListener {
    final OtherProfileFragment fragment;

    OtherUserErrorListener(OtherProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.showUserInfoError(volleyError);
        fragment.bindUser(0, null);
    }
}
