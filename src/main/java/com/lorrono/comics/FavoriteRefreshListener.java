/*
 * Pull-to-refresh handler that asks FavoriteFragment to request the comic page, sending the
 * current user's id and token, or 0 and an empty token when no user is signed in, together with
 * the device id.
 */
package com.lorrono.comics;

import android.widget.GridView;

import com.lorrono.comics.model.User;
import com.lorrono.comics.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

  final FavoriteFragment owner;

  FavoriteRefreshListener(FavoriteFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onRefresh(PullToRefreshBase<GridView> refreshView) {
    User user = owner.getCurrentUser();
    int uid = 0;
    String token = "";
    if (user != null) {
      uid = user.getId();
      token = user.getToken();
    }
    String deviceId = UserSession.getDeviceId(owner.getActivity());
    owner.requestComicPage(uid, deviceId, token);
  }

}
