/*
 * Robolectric tests of app start-up, run against the test API server from AppTestCase. The
 * launcher intent must resolve to SplashActivity, which writes its first-launch preferences and
 * storage folder and then hands off to FragmentTabs. Each test builds the main screen through
 * startMainScreen and drives the main looper with idleUntil or idleFor, so posted work and Volley
 * answers run. Further tests check the unread badge on the fourth tab for a signed-in user and the
 * back press that exits the app.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UserSession;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity, then the main screen with its four tabs, against the API
 * stand-in. Each screen shown is written as a PNG to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestCase {

    private FragmentTabs startMainScreen(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the tabs exist and any
        // on-resume work is queued before the test reads them.
        ActivityController<FragmentTabs> controller = Robolectric.buildActivity(FragmentTabs.class, intent);
        return controller.setup().get();
    }

    @Test
    public void launcherReachesMainScreenWithFourTabs() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // The first activity matching MAIN/LAUNCHER in this package must be the splash screen.
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        screenshot(splash, "splash");
        assertTrue(Prefs.getBoolean(context, "un_first_launcher_key"));
        assertEquals(1, Prefs.getInt(context, "screen_orientation_key"));
        assertTrue(new File(StorageHelper.getInstance().rootStorageDir(context)).isDirectory());

        // Advancing the looper clock by one second lets the splash's delayed hand-off run, so
        // getNextStartedActivity returns the FragmentTabs intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FragmentTabs.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FragmentTabs tabs = startMainScreen(next);
        // Idles for two seconds of real time so the main screen's startup requests can answer
        // before its tabs are read.
        long shown = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > shown);
        TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
        assertEquals(4, host.getTabWidget().getTabCount());
        assertEquals("main", host.getCurrentTabTag());
        screenshot(tabs, "main");
        // the device registration that runs on resume stored the device id
        assertFalse(UserSession.getDeviceId(context).isEmpty());
    }

    @Test
    public void mineTabShowsUnreadRepliesAfterResume() throws Exception {
        AtomicReference<SignResponse> in = new AtomicReference<>();
        // Signs in through the API first. The returned user is stored as JSON in UserSession, so
        // the main screen starts signed in.
        ApiRequests.signIn(context, "xiaoming@example.com", "123456", "", null, in::set, e -> { });
        idleUntil(() -> in.get() != null);
        UserSession.setUserKey(context, new Gson().toJson(in.get().getUser()));

        FragmentTabs tabs = startMainScreen(new Intent(context, FragmentTabs.class));
        // Child index 3 is the fourth tab, whose badge view shows the unread count.
        TextView badge = (TextView) ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(3).findViewById(R.id.badge);
        // The badge turns visible only after the unread answer arrives following resume, so the
        // test polls for it.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void secondBackPressWithinTheIntervalExits() {
        FragmentTabs tabs = startMainScreen(new Intent(context, FragmentTabs.class));
        // The same ACTION_DOWN event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(tabs.isFinishing());
        // Three seconds pass after the first press, so the second press starts a new interval
        // instead of exiting. Only the third press, right after the second, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(tabs.isFinishing());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tabs.isFinishing());
    }
}
