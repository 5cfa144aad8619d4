/*
 * Handles a failed comment-page fetch. It ends the pull-to-refresh and shows the error full-screen
 * when the list is empty, or as a toast when comments are already shown.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentsErrorListener implements Response.ErrorListener {
    final TopicCommentsFragment fragment;
    final boolean loadMore;

    CommentsErrorListener(TopicCommentsFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.noMore = false;
        fragment.finishListRefresh(fragment.listView);
        if (loadMore) {
            // Undoes the increment that loadComments made, e.g. page 3 goes back to 2, so the next
            // load-more asks for the same page again.
            fragment.page--;
        }
        error.printStackTrace();
        if (fragment.commentAdapter == null || fragment.commentAdapter.getCount() <= 0) {
            fragment.showErrorMessage(fragment.getFetchErrorMessage(error));
        } else {
            fragment.showLoadingState();
            fragment.showShortToast(fragment.getFetchErrorMessage(error));
        }
    }
}
