/*
 * Upvotes a topic. getView attaches this to the upButton of topics not yet upvoted, and the
 * listener reads the Topic from the view's tag. It then sends an upvote request whose result goes
 * to UpVoteResponseListener or UpVoteErrorListener. A user id of 0 opens login instead of sending
 * anything.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.model.Topic;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.LoginHelper;

class UpVoteClickListener implements View.OnClickListener {

    UpVoteClickListener(TopicAdapter topicAdapter) {
        this.adapter = topicAdapter;
    }

    final TopicAdapter adapter;

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastDoubleClick()) { return; }
        if (adapter.host.userId == 0) {
            LoginHelper.startLogin(adapter.host.getActivity());
        } else {
            Topic topic = (Topic) v.getTag();
            if (topic == null) { return; }
            // The same Topic instance goes to the response listener, so the listener updates the
            // row's object in place.
            ApiRequests.upvoteTopic(adapter.host.getActivity(),
                    topic.getId(), adapter.host.userId, adapter.host.userToken,
                    new UpVoteResponseListener(this, topic),
                    new UpVoteErrorListener(this));
        }
    }
}
