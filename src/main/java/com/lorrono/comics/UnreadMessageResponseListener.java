/*
 * Handles the unread-message fetch. A null response, a nonzero error code or missing counts
 * returns early and changes nothing. Otherwise the counts are persisted as JSON, posted on the
 * event bus and shown on the badge.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorrono.comics.event.MessageCountHolder;
import com.lorrono.comics.model.MessageCount;
import com.lorrono.comics.model.UnreadMessageResponse;
import com.lorrono.comics.util.Prefs;

/**
 * Stores the fetched counts, tells the account tab and updates the "mine" badge.
 */
class UnreadMessageResponseListener implements Response.Listener<UnreadMessageResponse> {

    final FragmentTabs activity;

    UnreadMessageResponseListener(FragmentTabs activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UnreadMessageResponse response) {
        if (response == null || response.getErrorCode() != 0 || response.getMsg_count() == null) {
            return;
        }
        MessageCount count = response.getMsg_count();
        // The counts are saved before the event is posted, so a subscriber that reads preferences
        // already finds the new counts.
        Prefs.putString(activity.getApplicationContext(), "unread_message_count_key", new Gson().toJson(count));
        EventBus.getDefault().post(new MessageCountHolder(count));
        activity.updateMineBadge(count.getUnread());
    }
}
