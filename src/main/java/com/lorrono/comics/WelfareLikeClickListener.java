/*
 * Handles a tap on a welfare item's up count. A logged-out user (userId 0) is sent to login.
 * Otherwise an upvote request is sent for the Welfare stored in the view's tag, with callbacks
 * that update the item or toast an error.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;

class WelfareLikeClickListener implements View.OnClickListener {
  final WelfareListFragment fragment;

  WelfareLikeClickListener(WelfareListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    // Taps flagged by AppUtils.isFastClick are ignored.
    if (!AppUtils.isFastClick()) {
      if (fragment.userId == 0) {
        LoginHelper.startLogin(fragment.getActivity());
      } else {
        Welfare welfare = (Welfare) v.getTag();
        if (welfare != null) {
          ApiRequests.upvoteWelfare(fragment.getActivity(), welfare.getId(), fragment.userId, fragment.userToken,
              new WelfareLikeResponseListener(this, welfare), new WelfareLikeErrorListener(this));
        }
      }
    }
  }
}
