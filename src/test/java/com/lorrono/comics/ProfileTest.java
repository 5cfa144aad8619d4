/*
 * Signs in and checks three profile screens. The name and note are edited and saved, and the
 * change is confirmed in UserSession and in the server copy fetched for user id 2. The own-profile
 * tabs of UserActivity are then read, and another user's profile is opened from the User fetched
 * for id 1. Tab labels come from tabText, and each screen is polled with idleUntil until its
 * asynchronous counts arrive.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.comics.model.UserInfoResponse;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.UserSession;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Profile edit, my profile and another user's profile. */
public class ProfileTest extends SocialTestCase {

    @Test
    public void editProfileSavesNameAndNote() {
        signIn("xiaoming@example.com");
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class,
                new Intent(context, EditUserProfileActivity.class)).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.name_et);
        assertEquals("小明", name.getText().toString());
        name.setText("小明同学");
        ((EditText) activity.findViewById(R.id.note_et)).setText("爱看龙之旅人");
        // performClick returns true only when a click listener is set, so this also proves the
        // button is wired.
        assertTrue(activity.findViewById(R.id.btn_save_submit).performClick());
        // Finishing marks the save as done, so the session is read only after it.
        idleUntil(activity::isFinishing);

        assertEquals("小明同学", UserSession.getUser(context).getName());
        assertEquals("爱看龙之旅人", UserSession.getUser(context).getNote());
        AtomicReference<UserInfoResponse> profile = new AtomicReference<>();
        // The server copy is fetched separately to show the save reached the server and not only
        // the local session.
        ApiRequests.fetchUserProfile(context, 2, profile::set, e -> { });
        idleUntil(() -> profile.get() != null);
        assertEquals("小明同学", profile.get().getUser().getName());
    }

    private static String tabText(TabHost host, int index) {
        // Each tab indicator has a text view with id text. An index past the last tab gives a null
        // child and a NullPointerException.
        return ((TextView) host.getTabWidget().getChildTabViewAt(index).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void myProfileShowsNameAndTabs() {
        signIn("xiaoming@example.com");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class,
                new Intent(context, UserActivity.class)).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.name);
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        // The topics count in the label arrives after the load, so every assert waits for it
        // first.
        idleUntil(() -> tabText(host, 1).equals("吐槽(2)"));
        assertEquals("小明", name.getText().toString());
        assertEquals(3, host.getTabWidget().getTabCount());
        assertEquals("回复", tabText(host, 0));
        assertEquals("吐槽(2)", tabText(host, 1));
        assertEquals("收藏", tabText(host, 2));
    }

    @Test
    public void otherUsersProfileShowsThatUser() {
        signIn("xiaoming@example.com");
        AtomicReference<UserInfoResponse> admin = new AtomicReference<>();
        // User 1 is fetched first so the Intent carries a complete User object for the screen to
        // show.
        ApiRequests.fetchUserProfile(context, 1, admin::set, e -> { });
        idleUntil(() -> admin.get() != null);
        Intent intent = new Intent(context, UserOtherActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("user", admin.get().getUser());
        UserOtherActivity activity = Robolectric.buildActivity(UserOtherActivity.class, intent).setup().get();
        TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
        // The label shows the other user's topic count, 1, once their data has loaded.
        idleUntil(() -> tabText(host, 1).equals("吐槽(1)"));
        assertEquals("漫画小编", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.info)).getText().toString().contains("签名：官方账号"));
        assertEquals("收藏", tabText(host, 0));
        assertEquals("吐槽(1)", tabText(host, 1));
    }
}
