package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.a.p;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts OtherProfileFragment; extras type (1) and user become its arguments.
 */
public class UserOtherActivity extends p {

    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        OtherProfileFragment fragment = new OtherProfileFragment();
        fragment.g(getIntent().getExtras());
        f().a().b(2131361867, fragment, "user_other").b();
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
