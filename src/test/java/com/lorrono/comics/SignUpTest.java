/*
 * Drives registration from end to end. register opens the sign-in screen, clicks its register
 * button, builds the sign-up screen from the intent that click started, fills in the email,
 * password and confirmation, and submits. Each test then reads the outcome from the activity's
 * finishing state and result code, the latest toast and the user saved in UserSession. The
 * successful case goes on to edit the new user's profile.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorrono.comics.util.UserSession;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registering from the sign-in screen's register button. */
public class SignUpTest extends SocialTestCase {

    private SignUpActivity register(String email, String password) {
        UserSession.setDeviceId(context, "7");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(signIn.findViewById(R.id.registerButton).performClick());
        // Building SignUpActivity from the intent the click actually started, rather than from a
        // new one, keeps whatever extras the sign-in screen put on it.
        Intent started = shadowOf(signIn).getNextStartedActivity();
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.sign_up_email_id)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_up_password_id)).setText(password);
        ((EditText) activity.findViewById(R.id.sign_up_confirm_id)).setText(password);
        // AppUtils.isBusy drops a click within 500 ms of the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.sign_up_button_id).performClick());
        // Both outcomes end in a toast, so waiting for any toast text covers a success and a
        // rejected email alike; the caller checks which one it was.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void signUpRegistersAndStoresTheNewUser() {
        SignUpActivity activity = register("xiaohong@example.com", "abcdef");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("xiaohong", UserSession.getUser(context).getName());

        // the new user can edit the profile at once
        EditUserProfileActivity profile = Robolectric.buildActivity(EditUserProfileActivity.class,
                new Intent(context, EditUserProfileActivity.class)).setup().get();
        // The profile screen is built straight after sign-up, with no extra sign-in, and must stay
        // open.
        assertFalse(profile.isFinishing());
        ((EditText) profile.findViewById(R.id.name_et)).setText("小红");
        assertTrue(profile.findViewById(R.id.btn_save_submit).performClick());
        // Saving finishes the profile screen, and by then the new name has reached UserSession.
        idleUntil(profile::isFinishing);
        assertEquals("小红", UserSession.getUser(context).getName());
    }

    @Test
    public void takenEmailShowsTheServersErrorAndStoresNothing() {
        SignUpActivity activity = register("xiaoming@example.com", "abcdef");
        // The toast carries the error text the sign-up request gave for an email that is already
        // registered, and the screen stays open for another try.
        assertEquals("该邮箱已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(UserSession.getUser(context));
    }
}
