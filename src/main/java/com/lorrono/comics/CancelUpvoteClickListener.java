/*
 * Cancels an upvote when the topic header's upvote count is tapped while the topic is upvoted.
 * Rapid repeat taps are dropped, and the result goes to the cancel-upvote response and error
 * listeners.
 */
package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;

class CancelUpvoteClickListener implements View.OnClickListener {
    final TopicCommentsFragment fragment;

    CancelUpvoteClickListener(TopicCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        // A userId of 0 means no user is logged in, so the login screen is shown instead of
        // sending a request.
        if (fragment.userId == 0) {
            LoginHelper.showLogin(fragment.getActivity());
        } else {
            if (fragment.topic != null) {
                ApiRequests.downvoteTopic(fragment.getActivity(), fragment.topic.getId(), fragment.userId, fragment.userToken,
                        new CancelUpvoteResponseListener(this), new CancelUpvoteErrorListener(this));
            }

        }
    }
}
