/*
 * Volley error callback for a downvote: it logs the error and shows a short toast with the message
 * the fragment derives from it.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WelfareUnlikeErrorListener implements Response.ErrorListener {
  final WelfareUnlikeClickListener clickListener;

  WelfareUnlikeErrorListener(WelfareUnlikeClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override public void onErrorResponse(VolleyError error) {
    error.printStackTrace();
    String errorMessage = clickListener.fragment.getUnlikeErrorMessage(error);
    clickListener.fragment.showShortToast(errorMessage);
  }
}
