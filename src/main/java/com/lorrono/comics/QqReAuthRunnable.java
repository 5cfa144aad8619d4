/*
 * Runnable that asks the Tencent object held by the share activity to re-authorize with the
 * listener's scope, reporting to a new QqReAuthListener; QqShareListener posts it to the UI
 * thread.
 */
package com.lorrono.comics;

import android.app.Activity;

class QqReAuthRunnable implements Runnable {

    final QqShareListener shareListener;
    final Activity activity;

    QqReAuthRunnable(QqShareListener shareListener, Activity activity) {
        this.shareListener = shareListener;
        this.activity = activity;
    }

    @Override
    public void run() {
        shareListener.activity.tencent.reAuth(activity,
                shareListener.scope, new QqReAuthListener(this));
    }
}
