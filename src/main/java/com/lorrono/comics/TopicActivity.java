/*
 * Hosts a TopicCommentsFragment that receives this activity's extras unchanged, and returns a
 * topic plus a sign-changed flag to the caller. The result starts as RESULT_CANCELED and becomes
 * RESULT_OK only when setTopicResult is called.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorrono.comics.model.Topic;
import com.umeng.analytics.MobclickAgent;

public class TopicActivity extends FragmentActivity {
    /**
     * Public and mutable from outside. It is read only when setTopicResult builds the result
     * intent, so it must be set before that call to be reported.
     */
    public boolean signChanged = false;

    public void setTopicResult(Topic topic) {
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        intent.putExtra("signChanged", this.signChanged);
        this.setResult(RESULT_OK, intent);
    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_placeholder);
        this.setResult(RESULT_CANCELED);
        Fragment fragment = new TopicCommentsFragment();
        Bundle arguments = this.getIntent().getExtras();
        fragment.setArguments(arguments);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, "topic").commitAllowingStateLoss();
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
