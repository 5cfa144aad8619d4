/*
 * Applies a successful cancel-upvote reply to the fragment's topic. The server's up count is
 * copied in and the upped flag is cleared; the topic is then posted on the EventBus, handed to the
 * host TopicActivity and redrawn in the header. A nonzero error code only shows a toast with the
 * server's error text, and only when that text is non-empty.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.TopicWrapper;
import com.lorrono.comics.model.ResultTopic;
import com.lorrono.comics.model.Topic;

class CancelUpvoteResponseListener implements Response.Listener<ResultTopic> {
    final CancelUpvoteClickListener clickListener;

    CancelUpvoteResponseListener(CancelUpvoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(ResultTopic result) {
        // The reply is dropped if the fragment has no topic loaded or the body is null.
        if (clickListener.fragment.topic == null || result == null) {
            return;
        }
        if (result.getErrorCode() == 0) {
            Topic t = result.getTopic();
            if (t != null) {
                clickListener.fragment.topic.setUp_count(t.getUp_count());
                // Upped is set locally to 0 rather than read from the reply, so bindUpView
                // switches the header back to the plain icon.
                clickListener.fragment.topic.setUpped(0);
                EventBus.getDefault().post(new TopicWrapper(clickListener.fragment.topic));
                android.support.v4.app.FragmentActivity activity = clickListener.fragment.getActivity();
                if (activity != null) {
                    ((TopicActivity) activity).setTopicResult(clickListener.fragment.topic);
                }
                if (clickListener.fragment.headerHolder != null) {
                    clickListener.fragment.bindUpView(clickListener.fragment.headerHolder.divider, clickListener.fragment.topic);
                }
            }
        } else if (!TextUtils.isEmpty(result.getErrors())) {
            clickListener.fragment.showShortToast(result.getErrors());
        }
    }
}
