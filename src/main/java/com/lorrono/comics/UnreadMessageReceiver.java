package com.lorrono.comics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrono.comics.util.Prefs;

/**
 * A pushed reply raised the stored unread count; the "mine" badge shows it again.
 */
class UnreadMessageReceiver extends BroadcastReceiver {

    final FragmentTabs activity;

    UnreadMessageReceiver(FragmentTabs activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateMineBadge(Prefs.getMessageCount(context).getUnread());
    }
}
