/*
 * Opens FragmentTabs on tab index 3, the mine tab, once signed out and once signed in. Signed out,
 * it shows the login prompt, hides the message row and sends the login bar to SignInActivity.
 * Signed in, the test signs in through ApiRequests and stores the returned user in UserSession. It
 * then has MainApplication reload the user before the activity is built. click performs a click
 * and returns the Intent it started, which is consumed from the shadow's queue.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrono.comics.model.SignResponse;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.UserSession;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The mine tab ("我的"): the signed-in user or a login prompt, and the rows that open the
 * user's comics, messages and settings.
 */
public class MineTabTest extends AppTestCase {

    private FragmentTabs startMineTab() {
        Intent intent = new Intent(context, FragmentTabs.class).putExtra("tab_index_internal_key", 3);
        return Robolectric.buildActivity(FragmentTabs.class, intent).setup().get();
    }

    private Intent click(FragmentTabs tabs, int id) {
        tabs.findViewById(id).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void signedOutShowsLoginPromptThatOpensSignIn() {
        FragmentTabs tabs = startMineTab();
        assertEquals("立即登录/注册", ((TextView) tabs.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals(View.GONE, tabs.findViewById(R.id.row_message).getVisibility());
        Intent login = click(tabs, R.id.login_bar);
        assertEquals(SignInActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void signedInShowsUserAndRowsOpenTheirScreens() {
        AtomicReference<SignResponse> in = new AtomicReference<>();
        // Success stores the response in in. Errors are ignored, which leaves in unset so the wait
        // below does not end on a failed sign-in.
        ApiRequests.signIn(context, "xiaoming@example.com", "123456", "", null, in::set, e -> { });
        idleUntil(() -> in.get() != null);
        // The user is saved as Gson JSON and loaded into the application before startMineTab, so
        // the tab built next shows this user.
        UserSession.setUserKey(context, new Gson().toJson(in.get().getUser()));
        ((MainApplication) context).loadUser();

        FragmentTabs tabs = startMineTab();
        assertEquals("小明", ((TextView) tabs.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals("热血漫爱好者", ((TextView) tabs.findViewById(R.id.txt_note)).getText().toString());

        Intent favorites = click(tabs, R.id.row_favorite);
        assertEquals(MyComicActivity.class.getName(), favorites.getComponent().getClassName());
        // Favorites open MyComicActivity on its tab 2, the favorites grid in MyComicTest.
        assertEquals(2, favorites.getIntExtra("tab", -1));
        Intent messages = click(tabs, R.id.row_message);
        assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
        // Messages open MyMessageActivity on its first tab, index 0.
        assertEquals(0, messages.getIntExtra("tab", -1));
        Intent settings = click(tabs, R.id.btn_right);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
