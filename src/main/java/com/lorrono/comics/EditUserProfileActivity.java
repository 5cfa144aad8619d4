package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.a.p;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts EditProfileFragment; RESULT_OK once the profile was saved.
 */
public class EditUserProfileActivity extends p {

    public void finishEditing() {
        finish();
    }

    public void onProfileSaved() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.g(getIntent().getExtras());
        f().a().b(2131361867, fragment, "edit_profile").b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
