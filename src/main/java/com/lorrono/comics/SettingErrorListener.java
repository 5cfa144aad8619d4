package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Sign-out failures are dropped, because signOut has already cleared local data.
 */
class SettingErrorListener implements Response.ErrorListener {
    final SettingFragment settingFragment;

    SettingErrorListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
