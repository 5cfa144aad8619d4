package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Email sign-in on the screen LoginHelper.startLogin opens. */
public class SignInTest extends AppTestCase {

    private SignInActivity openSignIn() {
        UserSession.setDeviceId(context, "7");
        EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        LoginHelper.startLogin(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SignInActivity.class, started).setup().get();
    }

    private void signIn(SignInActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(email);
        ((EditText) activity.findViewById(R.id.verifyCode)).setText(password);
        assertTrue(activity.findViewById(R.id.loginButton).performClick());
    }

    @Test
    public void emailSignInStoresUserAndCloses() {
        SignInActivity activity = openSignIn();
        signIn(activity, "xiaoming@example.com", "123456");
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("小明", UserSession.getUser(context).getName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsErrorAndStoresNothing() {
        SignInActivity activity = openSignIn();
        signIn(activity, "xiaoming@example.com", "654321");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getUser(context));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void qqAndWeiboSignInRegisterTheOpenUser() {
        SignInActivity activity = openSignIn();
        assertTrue(activity.findViewById(R.id.qqAuth).performClick());
        idleUntil(activity::isFinishing);
        assertTrue(UserSession.getUser(context).getName().startsWith("QQ用户"));

        UserSession.clearUserKey(context);
        activity = openSignIn();
        assertTrue(activity.findViewById(R.id.weiboAuth).performClick());
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(UserSession.getUser(context).getName().startsWith("微博用户"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }
}
