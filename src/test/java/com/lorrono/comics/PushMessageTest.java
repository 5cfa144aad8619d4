/*
 * Feeds push messages through the Umeng PushAgent and follows each one to the notification posted
 * by MyPushIntentService. Each test then checks which screen that notification's pending intent
 * would open. The push helper delivers the message, takes the recorded service start, runs the
 * service by hand and reads the saved intent of the first posted notification. The reply push also
 * shows a count badge on the fourth main tab.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.comics.service.MyPushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Umeng pushes: the main screen enables the push agent, a delivered message reaches
 * MyPushIntentService, which posts a notification for its target.
 */
public class PushMessageTest extends AppTestCase {

    /** Delivers a push as the agent does and runs the service; returns what the notification opens. */
    private Intent push(String body) throws Exception {
        // The body text is spliced into a JSON object under "body", so it must itself be a JSON
        // literal; otherwise the constructor throws JSONException.
        PushAgent.getInstance(context).deliver(new UMessage(new JSONObject("{\"body\":" + body + "}")));
        // Robolectric records started services without running them, and getNextStartedService
        // pops the record, so each push takes exactly one.
        Intent start = shadowOf((Application) context).getNextStartedService();
        assertEquals(MyPushIntentService.class.getName(), start.getComponent().getClassName());
        // The service is created and started by hand because the recorded start alone does not run
        // it.
        Robolectric.buildService(MyPushIntentService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent keeps the Intent it wraps, which is the screen a tap
        // would open.
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void goAppPushOpensMainScreen() throws Exception {
        Robolectric.buildActivity(FragmentTabs.class, new Intent(context, FragmentTabs.class)).setup();
        Intent open = push("{\"title\":\"新话更新\",\"text\":\"龙之旅人 第4话\",\"after_open\":\"go_app\"}");
        assertEquals(FragmentTabs.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void replyPushShowsMineBadgeAndOpensMineTab() throws Exception {
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class,
                new Intent(context, FragmentTabs.class)).setup().get();
        TextView badge = (TextView) ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(3).findViewById(R.id.badge);
        assertEquals(View.GONE, badge.getVisibility());

        Intent open = push("{\"title\":\"新回复\",\"text\":\"小明回复了你\",\"after_open\":\"go_custom\",\"custom\":\"reply\"}");
        // The badge is updated asynchronously after the push, so its visibility is polled.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // This extra tells FragmentTabs which tab to select, and 3 matches the badge's tab.
        assertEquals(3, open.getIntExtra("tab_index_internal_key", -1));
    }

    @Test
    public void urlAndLinkPushesOpenTheirPages() throws Exception {
        Robolectric.buildActivity(FragmentTabs.class, new Intent(context, FragmentTabs.class)).setup();
        Intent web = push("{\"title\":\"活动\",\"after_open\":\"go_url\",\"url\":\"http://m.comics.example/event\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.comics.example/event", web.getDataString());
        Intent comic = push("{\"title\":\"推荐\",\"after_open\":\"go_custom\",\"custom\":\"bdcomic://rc.com/1\"}");
        // The custom link has no explicit component, so the package manager resolves it to check
        // that it routes to ComicActivity.
        assertEquals(ComicActivity.class.getName(),
                context.getPackageManager().resolveActivity(comic, 0).activityInfo.name);
    }
}
