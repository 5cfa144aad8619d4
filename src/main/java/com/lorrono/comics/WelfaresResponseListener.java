/*
 * Merges a page of welfares from the server into the fragment's list. A first-page load replaces
 * the list, a load-more appends to it, and the adapter is notified after each change. Failures
 * show as a toast when items exist, or as a hint otherwise.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.model.Welfares;

import java.util.List;

class WelfaresResponseListener implements Response.Listener<Welfares> {
  final WelfareListFragment fragment;
  final boolean loadMore;

  WelfaresResponseListener(WelfareListFragment fragment, boolean loadMore) {
    this.fragment = fragment;
    this.loadMore = loadMore;
  }

  @Override public void onResponse(Welfares response) {
    handleWelfares(response);
  }

  void handleWelfares(Welfares welfares) {
    // The refresh indicator is stopped before any early return, so it stops even when the adapter
    // or list is gone.
    fragment.stopRefreshing(fragment.refreshLayout);
    if (fragment.adapter == null || fragment.welfares == null) return;
    if (welfares == null) {
      if (fragment.adapter.getCount() > 0) {
        fragment.showLoadingState();
        fragment.showResToast(R.string.data_error);
      } else {
        fragment.showHintRes(R.string.data_error);
      }
    } else {
      fragment.noMore = false;
      fragment.showLoadingState();
      if (welfares.getErrorCode() == 0) {
        List<Welfare> welfareList = welfares.getWelfares();
        if (welfareList != null) {
          // fragment.loading becomes true only when the page came back empty.
          fragment.loading = (welfareList.size() == 0);
          if (!loadMore) {
            fragment.welfares.clear();
            fragment.adapter.notifyDataSetChanged();
          }
          // Appends at the end: for example, 20 loaded items plus a page of 10 gives 30.
          fragment.welfares.addAll(fragment.welfares.size(), welfareList);
          fragment.adapter.notifyDataSetChanged();
        }
        if (fragment.welfares.size() == 0) fragment.showHintRes(R.string.no_welfares);
      } else if (!TextUtils.isEmpty(welfares.getErrors())) {
        fragment.showShortToast(welfares.getErrors());
      }
    }
  }
}
