/*
 * Pull-to-refresh on the comment list resets paging to page 1 and loads it as a first-page load,
 * so the response replaces the shown replies instead of appending.
 */
package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CommentFragment fragment;

    CommentRefreshListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page = 1;
        // replace list for new comment
        fragment.loadReplies(false, fragment.replies.size() > 0 ? false : true, fragment.userId, fragment.userToken);
    }
}
