/*
 * Dispatches messages posted to an activity by their what code. Codes 0 to 3 show a short or long
 * toast, either from a string or from a string resource id. Code 10 clears
 * FragmentTabs.exitPending, 20 hides a ReadActivity's controls while its top panel is visible, 30
 * switches to FragmentTabs with a zoom transition, and 40 hides the status indicator. The activity
 * is reached only through a weak reference, so a message handled after the activity is collected
 * does nothing.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {

    /**
     * Weak so queued or delayed messages don't keep the activity alive; get() returns null once it
     * has been collected, and the message is then dropped.
     */
    final WeakReference<ComicBaseActivity> activityRef;
    /**
     * Holds the toast shown last; each toast case replaces it.
     */
    Toast toast = null;
    public ActivityHandler(ComicBaseActivity activity) {
        activityRef = new WeakReference<ComicBaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ComicBaseActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 0: // show toast
                    // For codes 0 and 1, msg.obj is cast to String; a null or empty string shows
                    // no toast.
                    String errorMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                case 1: // show toast
                    String errorMessageLong = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessageLong)) {
                        toast = Toast.makeText(activity, errorMessageLong, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 2: // show toast
                    // For codes 2 and 3, msg.obj is cast to a boxed Integer resource id; the id 0
                    // shows nothing.
                    int errorResId = (Integer) msg.obj;
                    if (errorResId != 0) {
                        toast = Toast.makeText(activity, errorResId, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    break;
                case 3: // show toast
                    int errorResIdLong = (Integer) msg.obj;
                    if (errorResIdLong != 0) {
                        toast = Toast.makeText(activity, errorResIdLong, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                case 10:
                    // Code 10 casts without a type check, so only a FragmentTabs activity may
                    // receive it.
                    FragmentTabs fragmentTabs = (FragmentTabs) activity;
                    fragmentTabs.exitPending = false;
                    break;
                case 20:
                    if (activity instanceof ReadActivity) {
                        if (((ReadActivity) activity).isTopPanelVisible()) {
                            ((ReadActivity) activity).hideControls();
                        }
                    }
                    break;
                case 30:
                    // The new screen is started and this one finished before
                    // overridePendingTransition, which must follow startActivity or finish for the
                    // zoom animations to apply to this switch.
                    activity.startActivity(new Intent(activity.getApplicationContext(), FragmentTabs.class));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    break;
                case 40:
                    activity.hideStatus();
                    break;
                default:
                    break;
            }
        }
    }

}
