package com.lorrono.comics;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * "My comics" screen: hosts MyComicTabsFragment. The "tab" extra picks the page: 0 recent,
 * 1 downloads, 2 favorites.
 */
public class MyComicActivity extends android.support.v4.a.p {

    public void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        if (savedInstanceState == null) {
            MyComicTabsFragment fragment = new MyComicTabsFragment();
            fragment.g(getIntent().getExtras());
            f().a().b(R.id.main_content, fragment, "my_comic").b();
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
