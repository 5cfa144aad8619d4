/*
 * Hosts a TopicsFragment in the placeholder container, passing it this activity's extras
 * unchanged, and starts with a cancelled result. closeActivity lets outside code finish the
 * activity. Pause and resume are reported to the analytics agent.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class TopicsActivity extends FragmentActivity {
    public void closeActivity() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_placeholder);
        this.setResult(RESULT_CANCELED);
        Fragment fragment = new TopicsFragment();
        Bundle arguments = this.getIntent().getExtras();
        fragment.setArguments(arguments);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, "topics").commitAllowingStateLoss();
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
