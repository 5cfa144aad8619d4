/*
 * Passes a failed Volley request's error to the reader activity's comic-detail error display,
 * holding nothing but the activity reference.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorToastListener implements Response.ErrorListener {
  final ComicReaderActivity activity;

  ErrorToastListener(ComicReaderActivity activity) {
    this.activity = activity;
  }

  @Override public void onErrorResponse(VolleyError volleyError) {
    activity.showComicDetailError(volleyError);
  }
}
