package com.lorrono.comics;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * A screen that hosts one fragment in the placeholder layout's main_content.
 */
public abstract class FragmentHostActivity extends android.support.v4.a.p {

    private final String tag;

    protected FragmentHostActivity(String tag) {
        this.tag = tag;
    }

    protected abstract android.support.v4.a.m createFragment();

    /** The fragment with this screen's Intent extras as its arguments. */
    protected android.support.v4.a.m withExtras(android.support.v4.a.m fragment) {
        fragment.g(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            f().a().b(R.id.main_content, createFragment(), tag).b();
        }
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
