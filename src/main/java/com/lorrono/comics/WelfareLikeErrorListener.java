/*
 * Volley error callback for an upvote: it logs the error and shows a short toast with the message
 * the fragment derives from it.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WelfareLikeErrorListener implements Response.ErrorListener {
  final WelfareLikeClickListener clickListener;

  WelfareLikeErrorListener(WelfareLikeClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onErrorResponse(VolleyError error) {
    error.printStackTrace();
    String errorMessage = clickListener.fragment.getLikeErrorMessage(error);
    clickListener.fragment.showShortToast(errorMessage);
  }
}
