package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.a.m;
import android.support.v4.a.p;

import com.umeng.analytics.MobclickAgent;

public class TopicsActivity extends p {
    public void closeActivity() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_placeholder);
        this.setResult(RESULT_CANCELED);
        m fragment = new TopicsFragment();
        Bundle arguments = this.getIntent().getExtras();
        fragment.g(arguments);
        this.f().a().b(R.id.main_content, fragment, "topics").b();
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
