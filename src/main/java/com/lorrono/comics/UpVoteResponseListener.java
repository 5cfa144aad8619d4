/*
 * Applies an upvote result to the clicked Topic. On error code 0 it copies the server's up count
 * into the local Topic, sets upped to 1 and refreshes the host's adapter. That refresh makes the
 * next getView bind downListener to the button. Any other code shows the server's error text, if
 * there is any. A null host adapter, topic or result, or a result without a topic, changes
 * nothing.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ResultTopic;
import com.lorrono.comics.model.Topic;

class UpVoteResponseListener implements Response.Listener<ResultTopic> {

    UpVoteResponseListener(UpVoteClickListener adapter, Topic topic) {
        this.parent = adapter;
        this.topic = topic;
    }

    final UpVoteClickListener parent;
    final Topic topic;

    @Override
    public void onResponse(ResultTopic result) {
        if (parent.adapter.host.topicAdapter == null || topic == null || result == null) {
            return;
        }
        if (result.getErrorCode() == 0) {
            Topic another = result.getTopic();
            if (another == null) {
                return;
            }
            topic.setUp_count(another.getUp_count());
            topic.setUpped(1);
            parent.adapter.host.topicAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(result.getErrors())) {
            parent.adapter.host.showShortToast(result.getErrors());
        }
    }
}
