/*
 * Shows a ComicListFragment for an author, handing it the launching intent's extras unchanged as
 * its arguments, and keeps the intent's "tag" extra so callers can read it through getTag; pause
 * and resume are forwarded to MobclickAgent.
 */
package com.lorrono.comics;

import android.os.Bundle;

import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

public class AuthorActivity extends android.support.v4.app.FragmentActivity {
    private String tag;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_content);
		// The empty string is used only when there is no intent at all; an intent without the
		// "tag" extra yields null here.
		tag = getIntent() != null ? getIntent().getStringExtra("tag") : "";
		showAuthorFragment();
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

    private void showAuthorFragment() {
        final ComicListFragment fragment = new ComicListFragment();
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras);
        EventTracker.trackAuthor(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.response_container, fragment, "author").commitAllowingStateLoss();
    }

    public void close() {
        finish();
    }

    public String getTag() {
        return tag;
    }
}
