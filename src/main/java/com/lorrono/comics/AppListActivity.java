/*
 * Hosts a QQGroupFragment in the shared activity_content layout under the tag "qq_list", records
 * the list view through EventTracker on creation, and reports pause and resume to MobclickAgent so
 * analytics sessions follow the activity lifecycle.
 */
package com.lorrono.comics;

import android.os.Bundle;

import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

public class AppListActivity extends android.support.v4.app.FragmentActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_content);
		EventTracker.trackQqList(this);
		final QQGroupFragment fragment = new QQGroupFragment();
        if (fragment != null) {
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved, at the cost of that change possibly being lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.response_container, fragment, "qq_list").commitAllowingStateLoss();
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

    public void close() {
        finish();
    }
}
