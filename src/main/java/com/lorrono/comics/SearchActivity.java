/*
 * Hosts SearchFragment under the tag "s" and plays the search_fade animation whenever the screen
 * closes. Key presses go to the fragment first, and only the ones it does not handle reach the
 * activity.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends android.support.v4.app.FragmentActivity {


    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.search_fade, R.anim.search_fade);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override must follow the finish caused by super.onBackPressed to replace
        // the default exit animation.
        overridePendingTransition(R.anim.search_fade, R.anim.search_fade);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);

        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, searchFragment, "s")
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The tag must match the one used in onCreate; the cast assumes the fragment under "s" is
        // always a SearchFragment.
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("s");
        if (fragment != null && ((SearchFragment) fragment).handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
