/*
 * Reports a failed profile fetch through MyProfileFragment, then calls its bindUser with the
 * fragment's tabType and a null user.
 */
package com.lorrono.comics;

import com.android.volley.VolleyError;

class UserErrorListener implements com.android.volley.Response.ErrorListener {
    final MyProfileFragment fragment;

    UserErrorListener(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.showUserInfoError(volleyError);
        fragment.bindUser(fragment.tabType, null);
    }
}
