/*
 * Handles a failed replies request. It clears the in-flight mark, ends pull-to-refresh, and takes
 * back a next-page advance so a retry asks for the same page. The failure shows full-screen when
 * nothing is listed, otherwise as a toast.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RepliesErrorListener implements Response.ErrorListener {
    final CommentFragment fragment;
    final boolean loadingMore;

    RepliesErrorListener(CommentFragment fragment, boolean loadingMore) {
        this.fragment = fragment;
        this.loadingMore = loadingMore;
    }

    @Override
    public void onErrorResponse(VolleyError response) {
        fragment.noMore = false;
        fragment.finishListRefresh(fragment.listView);

        if (loadingMore) {
            fragment.page--;
        }

        response.printStackTrace();
        if (fragment.adapter == null || fragment.adapter.getCount() <= 0) {
            fragment.showErrorMessage(fragment.getFetchErrorMessage(response));
        } else {
            fragment.hideLoading();
            fragment.showShortToast(fragment.getFetchErrorMessage(response));
        }
    }
}
