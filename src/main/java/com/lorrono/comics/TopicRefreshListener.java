/*
 * On pull-to-refresh, reads the current user again into the fragment's userId and token (0 and
 * empty when logged out). It then reloads page 1 so the list is replaced rather than appended.
 */
package com.lorrono.comics;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TopicCommentsFragment fragment;

    TopicRefreshListener(TopicCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.currentUser = fragment.getCurrentUser();
        if (fragment.currentUser == null) {
            fragment.userId = 0;
            fragment.userToken = "";
        } else {
            fragment.userId = fragment.currentUser.getId();
            fragment.userToken = fragment.currentUser.getToken();
        }
        fragment.page = 1;
        // topic must be loaded here, since its id is read directly.
        fragment.loadComments(false, fragment.topic.getId());
    }
}
