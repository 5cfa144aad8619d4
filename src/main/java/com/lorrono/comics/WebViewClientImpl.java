/*
 * Keeps link navigation inside the same WebView and hides the activity's progress bar once a page
 * finishes loading.
 */
package com.lorrono.comics;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {

    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar2.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView this method handled the URL. Any URL other than
        // about:blank is loaded into this view, while about:blank is dropped.
        if (!url.equals("about:blank")){
            view.loadUrl(url);
        }
        return true;
    }

}
