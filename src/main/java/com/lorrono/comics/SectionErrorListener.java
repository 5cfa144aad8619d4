/*
 * On a failed section request it always clears the static prefetch flag. Only when the request
 * showed a loading indicator does it also hide that indicator, reset the loading state and show
 * the fetch error.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SectionErrorListener implements Response.ErrorListener {
  final ComicReaderActivity activity;
  final boolean showLoading;

  SectionErrorListener(ComicReaderActivity activity, boolean showLoading) {
    this.activity = activity;
    this.showLoading = showLoading;
  }

  @Override public void onErrorResponse(VolleyError volleyError) {
    ComicReaderActivity.sPrefetchRunning = false;

    if (showLoading) {
      activity.hideLoading(activity.loadingImageView);
      activity.resetLoadingState();
      activity.showFetchError(volleyError);
    }
  }
}
