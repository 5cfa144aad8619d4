/*
 * Opens the URI from the launching intent in a WebView, or shows a short toast when there is none.
 * initWebSettings runs before loadUrl: it sets the user agent, enables JavaScript, wide viewport
 * and zoom, and attaches chrome, page and download handlers that each receive this activity. The
 * title view and progress bar sit in package-private fields reachable from other classes in the
 * package.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewActivity extends ComicBaseActivity implements View.OnClickListener {
    private WebView webView;
    TextView titleView;
    ProgressBar progressBar2;

    // User agent: app name plus version code, or null if the package info is missing
    private String buildUserAgent() {
        // With versionCode 57 this returns BaoDianComic/57. Only a missing package entry yields
        // null.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return "BaoDianComic/" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void initWebSettings() {
        WebSettings settings = this.webView.getSettings();
        String userAgent = this.buildUserAgent();
        // setUserAgentString falls back to the system default agent when given null, which covers
        // buildUserAgent's failure case.
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        this.webView.setWebChromeClient(new WebViewChromeClient(this));
        this.webView.setWebViewClient(new WebViewClientImpl(this));
        this.webView.setDownloadListener(new DownloadHandler(this));
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar back button has an action. The default label being listed first does
        // not change how the switch matches.
        switch (view.getId()) {
            default:
                break;
            case R.id.title_bar_back:
                finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_webview);
        EventBus.getDefault().register(this);
        this.applyNightMode(this.findViewById(R.id.layout_root));
        this.webView = (WebView) this.findViewById(R.id.web_view);
        this.progressBar2 = (ProgressBar) this.findViewById(R.id.status_progress_bar);
        this.findViewById(R.id.title_bar_back).setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.title_bar_title);
        this.initWebSettings();
        Intent intent = this.getIntent();
        // Both a null intent and an intent without data lead to the toast, and the WebView stays
        // blank.
        if (intent != null && intent.getData() != null) {
            Uri originUri = intent.getData();
            this.webView.loadUrl(originUri.toString());
        } else {
            Toast.makeText(this, "链接不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
