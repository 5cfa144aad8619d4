package com.lorrono.comics;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * A screen that hosts one fragment in the placeholder layout's main_content.
 */
public abstract class FragmentHostActivity extends android.support.v4.app.FragmentActivity {

    private final String tag;

    protected FragmentHostActivity(String tag) {
        this.tag = tag;
    }

    protected abstract android.support.v4.app.Fragment createFragment();

    /** The fragment with this screen's Intent extras as its arguments. */
    protected android.support.v4.app.Fragment withExtras(android.support.v4.app.Fragment fragment) {
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, createFragment(), tag).commitAllowingStateLoss();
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
