/*
 * Every test opens SignInActivity the way the app does, through LoginHelper.startLogin on a host
 * activity, via openSignIn. The email tests fill the form through signIn and check either a stored
 * user with a closed screen, or an error toast with nothing stored. The third-party tests tap each
 * provider button and check the name prefix of the registered user. The WeChat case finishes
 * through WXEntryActivity, then checks the user on the profile tab and the server.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrono.comics.model.User;
import com.lorrono.comics.model.UserInfoResponse;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.wxapi.WXEntryActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Email and third-party sign-in on the screen LoginHelper.startLogin opens. */
public class SignInTest extends AppTestCase {

    /**
     * The device id is stored before the screen opens; an EmptyActivity host gives startLogin
     * something to start from, and its intent must target SignInActivity.
     */
    private SignInActivity openSignIn() {
        UserSession.setDeviceId(context, "7");
        EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        LoginHelper.startLogin(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, started).setup().get();
    }

    /**
     * The fields named phoneNumber and verifyCode take the email and password here; performClick
     * returns true only when a click listener ran.
     */
    private void signIn(SignInActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(email);
        ((EditText) activity.findViewById(R.id.verifyCode)).setText(password);
        assertTrue(activity.findViewById(R.id.loginButton).performClick());
    }

    @Test
    public void emailSignInStoresUserAndCloses() {
        SignInActivity activity = openSignIn();
        signIn(activity, "xiaoming@example.com", "123456");
        // Finishing is the success signal, so the test waits for it before reading the stored
        // user.
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("小明", UserSession.getUser(context).getName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsErrorAndStoresNothing() {
        SignInActivity activity = openSignIn();
        signIn(activity, "xiaoming@example.com", "654321");
        // Any toast ends the wait; the exact text, no stored user and a screen that stays open are
        // then checked.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getUser(context));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqAndWeiboSignInRegisterTheOpenUser() {
        SignInActivity activity = openSignIn();
        // A true result means the button had a listener; the screen closes once the QQ user is
        // stored.
        assertTrue(activity.findViewById(R.id.qqAuth).performClick());
        idleUntil(activity::isFinishing);
        assertTrue(UserSession.getUser(context).getName().startsWith("QQ用户"));

        // Clearing the stored user makes the second sign-in start signed out, so the name prefix
        // checked next comes from the new account.
        UserSession.clearUserKey(context);
        activity = openSignIn();
        assertTrue(activity.findViewById(R.id.weiboAuth).performClick());
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(UserSession.getUser(context).getName().startsWith("微博用户"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInEndsSignedInAsTheNewUser() {
        SignInActivity activity = openSignIn();
        assertTrue(activity.findViewById(R.id.wechatAuth).performClick());
        // Unlike the other providers, this screen finishes right away, before any answer arrives.
        assertTrue(activity.isFinishing());
        // WeChat answers through the app's wxapi.WXEntryActivity
        Intent answer = shadowOf(activity).getNextStartedActivity();
        // The intent the sign-in screen started is handed to WXEntryActivity, which completes the
        // sign-in.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        idleUntil(entry::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        User user = UserSession.getUser(context);
        assertTrue(user.getName().startsWith("微信用户"));

        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class,
                new Intent(context, FragmentTabs.class).putExtra("tab_index_internal_key", 3)).setup().get();
        assertEquals(user.getName(), ((TextView) tabs.findViewById(R.id.txt_nickname)).getText().toString());
        AtomicReference<UserInfoResponse> held = new AtomicReference<>();
        // The profile is fetched from the server by id to show that the new user exists there with
        // the same name.
        ApiRequests.fetchUserProfile(context, user.getId(), held::set, e -> { });
        idleUntil(() -> held.get() != null);
        assertEquals(user.getName(), held.get().getUser().getName());
    }
}
