package com.lorrono.comics;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts the reader settings, opened from the reader's menu and the settings screen.
 */
public class ReadSettingActivity extends android.support.v4.a.p {

    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        f().a().b(R.id.main_content, new ReadSettingFragment(), "read setting").b();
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
