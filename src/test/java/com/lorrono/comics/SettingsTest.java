/*
 * Covers SettingActivity, always opened through open(), which first creates the default storage
 * folders. Night mode is toggled with a running FragmentTabs alongside, checking the preference
 * and the overlay view on the main screen. A cache file is planted so the size label is non-zero,
 * then the clear action must remove it. For sign-out, a real server session is created and stored,
 * and after the confirm dialog favoritesAnswer shows that the old token is refused.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrono.comics.model.Comics;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: night mode, clearing the image cache, signing out. */
public class SettingsTest extends AppTestCase {

    /**
     * Tests set up the cache file or the signed-in user before calling this, because the cache
     * size and the logout row are read right after setup.
     */
    private SettingActivity open() {
        // the launch (SplashActivity) makes the storage folders
        AppUtils.createDefaultFolders(context);
        return Robolectric.buildActivity(SettingActivity.class, new Intent(context, SettingActivity.class)).setup().get();
    }

    @Test
    public void nightModeRowStoresTheSettingAndDimsTheRunningMainScreen() {
        // The main screen is built first and kept alive so the toggle's effect on an already
        // running FragmentTabs can be seen.
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, new Intent(context, FragmentTabs.class)).setup().get();
        SettingActivity activity = open();
        // One click turns night mode on: the box is checked, the "ngith_mode_key" preference is
        // true and the overlay view exists in the tabs screen.
        activity.findViewById(R.id.layoutTheme).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.nightModeBox)).isChecked());
        assertTrue(Prefs.getBoolean(context, "ngith_mode_key"));
        assertNotNull(tabs.findViewById(R.id.night_overlay));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second click, after the clock has moved on one second, turns it off and the overlay
        // is removed again.
        activity.findViewById(R.id.layoutTheme).performClick();
        assertFalse(Prefs.getBoolean(context, "ngith_mode_key"));
        assertNull(tabs.findViewById(R.id.night_overlay));
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        // the image loader's disk cache is shared by every test in the run, so only this file is checked
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cover");
        // 4096 bytes give the file a non-zero size, so the label cannot read "0 B" unless the
        // planted file was missed.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity activity = open();
        TextView size = (TextView) activity.findViewById(R.id.cacheSize);
        // The label gains this prefix once the size has been worked out, and only then is its
        // value compared.
        idleUntil(() -> size.getText().toString().startsWith("清除缓存("));
        assertNotEquals("清除缓存(0 B)", size.getText().toString());

        activity.findViewById(R.id.layoutClearCache).performClick();
        // The toast marks the end of the clear; the planted file must then no longer exist.
        idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    /**
     * Asks the server for the user's favorites with the stored id and token and returns the
     * answer's error code, where 0 is treated as accepted. Only the success callback records
     * anything; the wait ends once an answer has been stored.
     */
    private int favoritesAnswer(User user) {
        AtomicReference<Comics> mine = new AtomicReference<>();
        ApiRequests.fetchFavorites(context, user.getId(), "", user.getToken(), mine::set, e -> { });
        idleUntil(() -> mine.get() != null);
        return mine.get().getErrorCode();
    }

    @Test
    public void signOutClearsTheUserAndEndsTheServerSession() {
        // A real sign-in yields a token the server knows, so ending that session can be checked
        // later.
        AtomicReference<SignResponse> in = new AtomicReference<>();
        ApiRequests.signIn(context, "xiaoming@example.com", "123456", "", null, in::set, e -> { });
        idleUntil(() -> in.get() != null);
        User user = in.get().getUser();
        // The user is stored as JSON and then loaded into MainApplication, so the persisted and
        // in-memory user agree before the screen opens.
        UserSession.setUserKey(context, new Gson().toJson(user));
        ((MainApplication) context).loadUser();

        SettingActivity activity = open();
        View logout = activity.findViewById(R.id.layoutLogout);
        // The logout row is visible because a user is signed in.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the stored user and the application's in-memory user must be cleared, and the
        // screen finishes with RESULT_OK.
        assertNull(UserSession.getUser(context));
        assertNull(((MainApplication) context).getAppUser());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the sign-out reached the server: the old token no longer opens the user's favorites
        idleUntil(() -> favoritesAnswer(user) != 0);
        assertNotEquals(0, favoritesAnswer(user));
    }
}
