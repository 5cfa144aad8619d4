// Stand-in for Umeng update: every check answers "no update" (status 1) to the listener set at
// the time the answer arrives (posted on the main looper, as the real check is asynchronous).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setDefault() {
        listener = null;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) { }

    public static void setUpdateOnlyWifi(boolean onlyWifi) { }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUpdateReturned(1, null);
            }
        });
    }

    /** A silent check that finds no update shows and reports nothing. */
    public static void silentUpdate(Context context) { }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) { }
}
