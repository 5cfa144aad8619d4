package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.a.p;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts MessageTabFragment; extra tab 0 shows replies, 1 my topics.
 */
public class MyMessageActivity extends p {

    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        MessageTabFragment fragment = new MessageTabFragment();
        fragment.g(getIntent().getExtras());
        f().a().b(2131361867, fragment, "messages").b();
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
