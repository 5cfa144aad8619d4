/*
 * Handles the server reply to a topic post. Code 0 broadcasts the new topic and a refresh marker
 * on EventBus, then closes with RESULT_OK. Code -4 clears the stored user, broadcasts a signed-out
 * flag and starts login. Any other code shows the server's error text and closes as canceled.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.RefreshMarker;
import com.lorrono.comics.event.TopicHolder;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.ResultTopic;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;

import de.greenrobot.event.EventBus;

class TopicPostSuccessListener implements Response.Listener<ResultTopic> {
    final TopicPostActivity activity;

    TopicPostSuccessListener(TopicPostActivity activity) {
        this.activity = activity;
    }

    public void handleResult(ResultTopic response) {
        // Only a non-null response is handled; the try, catch and finally all sit inside this
        // check.
        if (response != null) {
            try {
                if (response.getErrorCode() == 0) {
                    // TopicsFragment instances of type 1 receive this TopicHolder and insert the
                    // topic into their list.
                    EventBus.getDefault().post(new TopicHolder(response.getTopic()));
                    EventBus.getDefault().post(new RefreshMarker());
                    activity.showErrorRes(R.string.topic_post_success);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (response.getErrorCode() == -4) {
                    AppUtils.clearUserInfo(activity.getApplicationContext());
                    EventBus.getDefault().post(new UserFlagHolder(true, null));
                    LoginHelper.startLogin(activity);
                    activity.finish();
                } else {
                    if (TextUtils.isEmpty(response.getErrors())) {
                        // Without server text, a generic failure message is shown.
                        activity.showErrorRes(R.string.topic_post_failed);
                    } else {
                        activity.showError(response.getErrors());
                    }
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showErrorRes(R.string.topic_post_failed);
            } finally {
                // Runs on every handled path, so the loading flag and status are reset even after
                // an exception.
                activity.loading = false;
                activity.hideStatus();
            }
        }
    }

    @Override
    public void onResponse(ResultTopic response) {
        handleResult(response);
    }
}
