package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.a.p;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts MyProfileFragment with the intent's extras as arguments.
 */
public class UserActivity extends p {

    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        MyProfileFragment fragment = new MyProfileFragment();
        fragment.g(getIntent().getExtras());
        f().a().b(2131361867, fragment, "user").b();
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
