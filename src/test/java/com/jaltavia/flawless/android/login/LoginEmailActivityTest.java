/*
 * Robolectric tests for signing in with email and password. signIn starts at LoginActivity, opens
 * the email form, types both fields and taps Sign in. The tests then check the current screen, the
 * latest toast and the stored user fields, read through LoginActivityTest.pref.
 * RegisterActivityTest reuses signIn to show that a new account persists on the server.
 */
package com.jaltavia.flawless.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginEmailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static AppDriver signIn(String email, String password) {
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        return d.click("Sign in with email")
                .type("loginEmailTextView", email).type("loginPasswordTextView", password).click("Sign in");
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensMain() {
        AppDriver d = signIn("jane@example.com", "secret12");
        assertEquals(MainActivity.class, d.current().getClass());
        // The seeded account on the local server has the id u1.
        assertEquals("u1", LoginActivityTest.pref("USER_ID"));
        assertEquals("jane@example.com", LoginActivityTest.pref("USER_EMAIL"));
        assertEquals("Jane", LoginActivityTest.pref("USER_NAME"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppDriver d = signIn("jane@example.com", "secret99");
        assertEquals(LoginEmailActivity.class, d.current().getClass());
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        // A rejected sign-in stores nothing, so the user id preference stays null.
        assertNull(LoginActivityTest.pref("USER_ID"));
    }

    @Test
    public void invalidEmailAndShortPasswordShowFieldErrorsAndSendNothing() {
        // Both fields fail the local checks: the email ends at its domain name with no dot after
        // it, and the password has 5 characters, one below the minimum of 6.
        AppDriver d = signIn("jane@example", "12345");
        assertEquals("Enter a valid email address", ((TextView) d.find("loginEmailTextView")).getError().toString());
        assertEquals("Use at least 6 characters", ((TextView) d.find("loginPasswordTextView")).getError().toString());
        // settle waits for requests, so a sent one would have replaced this toast with the server's answer
        assertEquals("Please correct the fields marked in red.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginEmailActivity.class, d.current().getClass());
    }
}
