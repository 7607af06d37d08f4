/*
 * Robolectric tests for the forgot-password screen, reached from the email sign-in screen. submit
 * fills in an email and taps Send reset link. The tests then compare the local server's
 * passwordResets list and the latest toast.
 */
package com.jaltavia.flawless.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltavia.flawless.android.AppDriver;

import apiserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static AppDriver submit(String email) {
        AppDriver d = new AppDriver();
        d.launch(LoginEmailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginEmailActivity.class));
        return d.click("Forgot password?").type("forgotPwdEmailTextView", email).click("Send reset link");
    }

    @Test
    public void invalidEmailShowsTheErrorToastAndSendsNothing() {
        // The count is taken before submitting because the list is shared with earlier tests in
        // the class; the check is that it did not grow.
        int sent = ApiServer.instance().passwordResets.size();
        AppDriver d = submit("jane.example.com");
        assertEquals(ForgotPasswordActivity.class, d.current().getClass());
        assertEquals("Please correct the fields marked in red.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, ApiServer.instance().passwordResets.size());
    }

    @Test
    public void knownEmailShowsTheServersMessageAndCloses() {
        AppDriver d = submit("jane@example.com");
        // On success the screen finishes and returns to the email sign-in screen. The toast shows
        // the server's message with the address filled in.
        assertEquals(LoginEmailActivity.class, d.current().getClass());
        assertEquals("We sent a link to reset your password to jane@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.instance().passwordResets.contains("jane@example.com"));
    }
}
