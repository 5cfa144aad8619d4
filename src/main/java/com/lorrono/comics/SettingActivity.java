/*
 * Hosts SettingFragment with the intent's extras and offers two ways to close: one that leaves the
 * default result and one that reports RESULT_OK.
 */
package com.lorrono.comics;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends android.support.v4.app.FragmentActivity {

    public void closeActivity() {
        finish();
    }

    /**
     * Lets a caller that started this activity for a result see RESULT_OK; closeActivity finishes
     * without setting a result.
     */
    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);

        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, settingFragment, "setting")
                .commitAllowingStateLoss();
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
