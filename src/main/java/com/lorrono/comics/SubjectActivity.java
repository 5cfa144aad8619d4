/*
 * Shows a subject screen by reading a subject id and layout type, either from a VIEW deep link or
 * from plain extras, and then placing a list or grid fragment into the placeholder container.
 * onCreate and onNewIntent run the same steps: parse, validate, show. onNewIntent first replaces
 * the stored intent so the new fragment gets the new extras, and it cancels pending API requests.
 * If the parsed id fails the AppUtils URL check, the activity finishes instead of showing
 * anything.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

public class SubjectActivity extends FragmentActivity {
    private String subjectId;
    private String subjectType;

    /**
     * Only a VIEW action whose link splits into exactly two path segments (via DeepLinks with the
     * given host) sets both fields. The second segment is lower-cased, so a path like 42/G yields
     * id 42 and type g. An intent with no action falls back to the id and type extras. Any other
     * action, or a link with a different segment count, leaves both fields as they were.
     */
    private void parseIntent(Intent intent, String host) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("android.intent.action.VIEW")) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String[] segments = DeepLinks.parsePathSegmentsWithHost(uri, host);
                        if (segments != null && segments.length == 2) {
                            this.subjectId = segments[0];
                            this.subjectType = segments[1].toLowerCase();
                        }
                    }
                }
            } else {
                this.subjectId = intent.getStringExtra("id");
                this.subjectType = intent.getStringExtra("type");
            }
        }
    }

    /**
     * True for null or empty input as well as for anything AppUtils.isValidUrl rejects.
     */
    private boolean isInvalidUrl(String value) {
        return TextUtils.isEmpty(value) || !AppUtils.isValidUrl(value);
    }

    public void closeActivity() {
        this.finish();
    }

    /**
     * Type l and any unrecognised type give the list fragment under tag subject_list; only g gives
     * the grid. Every branch passes the current intent's extras, which is why onNewIntent must
     * call setIntent first. subjectType must be non-null here, since equals is called on it.
     */
    public void showSubjectFragment() {
        Fragment fragment;
        String tag;
        if (this.subjectType.equals("l")) {
            tag = "subject_list";
            fragment = new ThemeListFragment2();
            fragment.setArguments(this.getIntent().getExtras());
        } else if (this.subjectType.equals("g")) {
            tag = "subject_grid";
            fragment = new ThemeGridFragment();
            fragment.setArguments(this.getIntent().getExtras());
        } else {
            tag = "subject_list";
            fragment = new ThemeListFragment2();
            fragment.setArguments(this.getIntent().getExtras());
        }
        EventTracker.trackSubject(this, this.subjectId);
        if (fragment != null) {
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, for example when a new intent arrives while paused.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, tag).commitAllowingStateLoss();
        }
    }

    public String getSubjectId() {
        return this.subjectId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_placeholder);
        this.parseIntent(this.getIntent(), "tl.com");
        if (this.isInvalidUrl(this.subjectId)) {
            Log.d("", "无效地址");
            this.finish();
            return;
        }
        this.showSubjectFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        ApiRequests.cancelAllRequests();
        this.parseIntent(intent, "tl.com");
        if (this.isInvalidUrl(this.subjectId)) {
            Log.d("", "无效地址");
            this.finish();
            return;
        }
        this.showSubjectFragment();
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
