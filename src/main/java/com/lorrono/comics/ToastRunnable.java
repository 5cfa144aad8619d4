/*
 * Runs on the UI thread to show a short toast. It first cancels the toast stored in
 * CommonUtils.toast, so a new message replaces any still on screen.
 */
package com.lorrono.comics;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final Activity activity;
    final String message;

    ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (CommonUtils.toast != null) {
            CommonUtils.toast.cancel();
            CommonUtils.toast = null;
        }
        CommonUtils.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        CommonUtils.toast.show();
    }
}
