/*
 * Handles swipe-to-refresh by rereading the signed-in user, resetting to page 1 and reloading; the
 * loading notice is requested only while no topics are shown.
 */
package com.lorrono.comics;

class RefreshListener3 implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final TopicsFragment fragment;

    RefreshListener3(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.readUser();
        fragment.page = 1;
        fragment.loadTopics(false, (fragment.topics.size() > 0 ? false : true), fragment.topicType, fragment.comicId, fragment.userId,  fragment.userToken);
    }
}
