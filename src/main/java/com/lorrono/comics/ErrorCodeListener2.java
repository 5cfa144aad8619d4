/*
 * Volley success listener that SettingFragment.signOut passes for the sign-out request. onResponse
 * hands the parsed ErrorCode straight to handleErrorCode.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.lorrono.comics.model.ErrorCode;

class ErrorCodeListener2 implements Response.Listener<ErrorCode> {
    final SettingFragment settingFragment;

    ErrorCodeListener2(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    public void handleErrorCode(ErrorCode errorCode) {

    }

    @Override
    public void onResponse(ErrorCode errorCode) {
        handleErrorCode(errorCode);
    }
}
