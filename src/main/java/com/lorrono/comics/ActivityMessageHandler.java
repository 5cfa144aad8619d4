/*
 * Handler that reacts to a message whose what is 30 by opening FragmentTabs, finishing the current
 * activity and playing the push-left transition. The activity is reached through a weak reference,
 * so a message delivered after the activity has been collected does nothing.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityMessageHandler extends Handler {
    private final WeakReference<android.support.v4.app.FragmentActivity> activityRef;

    public ActivityMessageHandler(android.support.v4.app.FragmentActivity activity) {
        activityRef = new WeakReference<android.support.v4.app.FragmentActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        android.support.v4.app.FragmentActivity activity = activityRef.get();

        if (activity != null) {
            switch (msg.what) {

                case 30:
                    activity.startActivity(new Intent(activity
                            .getApplicationContext(), FragmentTabs.class));
                    activity.finish();
                    // This runs after finish() so the push-left animations replace the default
                    // transition for this switch.
                    activity.overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    break;
            }
        }
    }

}
