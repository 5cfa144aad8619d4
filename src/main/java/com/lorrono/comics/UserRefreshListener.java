package com.lorrono.comics;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorrono.comics.model.User;

/**
 * Refresh listener that reloads the welfare list from the first page for the current user.
 */
class UserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final WelfareListFragment fragment;

  UserRefreshListener(WelfareListFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Resets userId to 0 and the token to empty when no user is logged in, then reloads page 1 as a
   * replacement.
   */
  @Override public void onRefresh() {
    User user = fragment.getCurrentUser();
    if (user != null) {
      fragment.userId = user.getId();
      fragment.userToken = user.getToken();
    } else {
      fragment.userId = 0;
      fragment.userToken = "";
    }
    fragment.page = 1;
    WelfareListFragment.access$3400(fragment, false);
  }
}
