/*
 * Applies an upvote result to the Welfare that was tapped. Holding that same object lets the
 * adapter show the new count and the upped icon after notifyDataSetChanged.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ResultWelfare;
import com.lorrono.comics.model.Welfare;

class WelfareLikeResponseListener implements Response.Listener<ResultWelfare> {
  final WelfareLikeClickListener clickListener;
  final Welfare welfare;

  WelfareLikeResponseListener(WelfareLikeClickListener clickListener, Welfare welfare) {
    this.clickListener = clickListener;
    this.welfare = welfare;
  }

  @Override public void onResponse(ResultWelfare response) {
    handleLikeResponse(response);
  }

  void handleLikeResponse(ResultWelfare result) {
    if (clickListener.fragment.adapter == null || result == null) return;
    if (result.getErrorCode() == 0) {
      Welfare welfare_new = result.getWelfare();
      if (welfare_new != null) {
        welfare.setUp_count(welfare_new.getUp_count());
        // Setting upped to 1 makes the adapter switch this item to the upped icon and the empty
        // click listener.
        welfare.setUpped(1);
        clickListener.fragment.adapter.notifyDataSetChanged();
      }
    } else if (!TextUtils.isEmpty(result.getErrors())) {
      clickListener.fragment.showShortToast(result.getErrors());
    }
  }
}
