/*
 * Receives system broadcasts for the reader and stores either the battery percentage or a network
 * label on the activity. After any broadcast it redraws the page indicator for the current page.
 * An action that matches neither branch only triggers that redraw.
 */
package com.lorrono.comics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

/**
 * Keeps the reader's info bar current: battery level, network type, and the time on every tick.
 */
class ReaderReceiver extends BroadcastReceiver {

    final ReadActivity activity;

    ReaderReceiver(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // The level is scaled to a percentage: a level of 45 on a scale of 50 gives 90. A
            // missing or zero scale falls back to 100.
            activity.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / (scale > 0 ? scale : 100);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives the offline label; any
            // connected type other than Wi-Fi is labeled mobile.
            if (info == null || !info.isConnected()) {
                activity.networkType = "无网络";
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                activity.networkType = "WiFi";
            } else {
                activity.networkType = "移动网络";
            }
        }
        activity.updatePageIndicator(activity.pageIndex2);
    }
}
