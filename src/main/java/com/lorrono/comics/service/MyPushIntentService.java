/*
 * Handles push messages: onMessage parses the intent's body extra into a UMessage, records a click
 * with UTrack, and picks a target Intent from after_open and, for go_custom, the custom field. It
 * then posts a notification with message.builder_id as its id, whose tap opens the target. The
 * NotificationManager is obtained in onCreate before any message arrives, and any exception is
 * logged and the message dropped.
 */
package com.lorrono.comics.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lorrono.comics.FragmentTabs;
import com.lorrono.comics.R;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

/**
 * 自有PushIntentService实现，处理友盟推送
 *
 */
public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();

    private NotificationManager notificationManager;

    /**
     * Sound, vibration and lights are OR-ed from the message flags: with play_sound and
     * play_vibrate but not play_lights, defaults is DEFAULT_SOUND|DEFAULT_VIBRATE.
     */
    private Notification buildNotification(Context context, UMessage message, int id, Intent intent) {
        int defaults = (message.play_sound ? Notification.DEFAULT_SOUND : 0)
                | (message.play_vibrate ? Notification.DEFAULT_VIBRATE : 0)
                | (message.play_lights ? Notification.DEFAULT_LIGHTS : 0);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message.text);
        bigTextStyle.setBigContentTitle(message.title);

        // build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(message.title).setContentText(message.text).setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setPriority(1000)
                .setDefaults(defaults)
                .setStyle(bigTextStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pi.cancel(); // 先取消已存在的同一PendingIntent，下面再重新创建
        }
        // onMessage always passes id 0, so targets that compare equal by Intent.filterEquals share
        // one PendingIntent, and FLAG_UPDATE_CURRENT gives earlier notifications the newest
        // extras.
        PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The base class is called first, before this class's handling.
        super.onMessage(context, intent);
        try {
            String body = intent.getStringExtra("body");
            // A null or malformed body throws JSONException, which the outer catch logs, and then
            // no notification is posted.
            UMessage message = new UMessage(new JSONObject(body));
            UTrack.getInstance(context).trackMsgClick(message);
            Intent targetIntent = null;
            // A null after_open throws NullPointerException here and the message is dropped.
            // go_activity leaves targetIntent null, so nothing is shown.
            if (message.after_open.equals("go_app")) {
                targetIntent = new Intent(context, FragmentTabs.class);
            } else if (message.after_open.equals("go_url")) {
                targetIntent = DeepLinks.getWebViewIntent(context, message.url);
            } else if (message.after_open.equals("go_custom")) {
                // The literal-first equals is null-safe, but a null custom reaching the
                // toLowerCase checks below throws and drops the message.
                if ("checkupdate".equals(message.custom)) {
                    AppUtils.markUpdatePushed(getApplicationContext());
                    UmengUpdateAgent.silentUpdate(context);
                    targetIntent = new Intent(context, FragmentTabs.class);
                } else if ("reply".equals(message.custom)) {
                    // Marks the new reply and broadcasts UPDATE_NEW_REPLY_TAG before building the
                    // tab intent.
                    AppUtils.markNewReply(getApplicationContext());
                    AppUtils.markNewReplyTab(getApplicationContext());
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.UPDATE_NEW_REPLY_TAG");
                    context.sendBroadcast(intent1);
                    targetIntent = new Intent(context, FragmentTabs.class);
                    targetIntent.putExtra("tab_index_internal_key", 3);
                    targetIntent.putExtra("user_tab_index_internal_key", 0);
                } else if ("main".equals(message.custom)) {
                    targetIntent = new Intent(context, FragmentTabs.class);
                } else if (message.custom.toLowerCase().startsWith("bdcomic")) {
                    targetIntent = DeepLinks.buildIntentForUrl(getApplicationContext(),message.custom);
                } else if (message.custom.toLowerCase().startsWith("http")) {
                    targetIntent = DeepLinks.getWebViewIntent(context,message.custom);
                } else {
                    targetIntent = new Intent(context, FragmentTabs.class);
                }
            } else if (message.after_open.equals("go_activity")) {

            }
            if (targetIntent != null) {
                // builder_id is the notification id, so a push with the same builder_id replaces
                // the one already shown.
                notificationManager.notify(message.builder_id, buildNotification(context, message, 0, targetIntent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
