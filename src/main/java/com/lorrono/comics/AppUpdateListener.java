/*
 * Takes the result of an update check, records whether an update is available and offers the
 * update dialog when one is. It then redraws the "mine" badge from the stored unread message
 * count. Any status other than 0 or 1 returns early and leaves both the flag and the badge
 * unchanged.
 */
package com.lorrono.comics;

import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UmengUpdatePrefs;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Keeps the update flag that the "mine" badge counts: set when an update exists (0), cleared when
 * there is none (1).
 */
class AppUpdateListener implements UmengUpdateListener {

    final FragmentTabs activity;

    AppUpdateListener(FragmentTabs activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        if (updateStatus == 0) {
            UmengUpdatePrefs.setSerialUpdateFlag(activity, true);
            UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
        } else if (updateStatus == 1) {
            UmengUpdatePrefs.setSerialUpdateFlag(activity, false);
        } else {
            return;
        }
        activity.updateMineBadge(Prefs.getMessageCount(activity).getUnread());
    }
}
