/*
 * Opens a list screen for a URL taken either from a VIEW deep link on the "rt.com" host or from an
 * "id" extra. onCreate and onNewIntent both parse the intent, check the URL, and then either
 * finish or replace the content with a new MudListFragment that receives the intent's extras.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.umeng.analytics.MobclickAgent;

public class MudActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Keeps its last value when an intent yields nothing new, such as another action or a link
     * without path segments.
     */
    private String mudUrl;

    /**
     * A non-empty action other than ACTION_VIEW sets nothing. Only an intent with no action reads
     * the "id" extra.
     */
    private void parseUrlFromIntent(Intent intent, String host) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_VIEW)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String[] pathSegments = DeepLinks.parsePathSegmentsWithHost(data, host);
                        if (pathSegments != null) {
                            mudUrl = pathSegments[0];
                        }
                    }
                }
            } else {
                mudUrl = intent.getStringExtra("id");
            }
        }
    }

    private boolean isInvalidUrl(String url) {
        return TextUtils.isEmpty(url) || !AppUtils.isValidUrl(url);
    }

    /**
     * Replace drops any fragment shown for an earlier intent. commitAllowingStateLoss lets the
     * commit run even after state has been saved, for example in onNewIntent.
     */
    private void showMudFragment() {
        MudListFragment fragment = new MudListFragment();
        fragment.setArguments(getIntent().getExtras());
        com.lorrono.comics.util.EventTracker.trackMudName(this, mudUrl);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, fragment, "mud")
                .commitAllowingStateLoss();
    }

    public void closeActivity() {
        finish();
    }

    public String getUrl() {
        return mudUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeholder);
        parseUrlFromIntent(getIntent(), "rt.com");
        boolean invalidUrl = isInvalidUrl(mudUrl);
        if (invalidUrl) {
            Log.d("", "无效地址");
            finish();
        } else {
            showMudFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because showMudFragment reads its arguments from getIntent().
        setIntent(intent);
        // Cancels every pending API request so responses for the previous URL do not reach the new
        // screen.
        com.lorrono.comics.util.ApiRequests.cancelAllRequests();
        parseUrlFromIntent(intent, "rt.com");
        boolean invalidUrl = isInvalidUrl(mudUrl);
        if (invalidUrl) {
            Log.d("", "无效地址");
            finish();
        } else {
            showMudFragment();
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
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
