/*
 * Handles a tap that sends a downvote request. A logged-out user (userId 0) is sent to login.
 * Otherwise the request is sent for the Welfare stored in the view's tag, with callbacks that
 * update the item or toast an error.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;

class WelfareUnlikeClickListener implements View.OnClickListener {
  final WelfareListFragment fragment;

  WelfareUnlikeClickListener(WelfareListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (!AppUtils.isFastClick()) {
      if (fragment.userId == 0) {
        LoginHelper.startLogin(fragment.getActivity());
      } else {
        Welfare welfare = (Welfare) v.getTag();
        if (welfare != null) {
          ApiRequests.downvoteWelfare(fragment.getActivity(),
                  welfare.getId(), fragment.userId, fragment.userToken,
                  new WelfareUnlikeResponseListener(this, welfare),
                  new WelfareUnlikeErrorListener(this));
        }
      }
    }
  }
}
