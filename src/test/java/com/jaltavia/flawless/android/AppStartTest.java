/*
 * Checks that the login activity, launched against the server replacement, shows its sign-in
 * button, its link buttons and its two sign-in texts. The server is started once for the class so
 * that the app's requests have somewhere to go.
 */
package com.jaltavia.flawless.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltavia.flawless.android.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        // Confirms the runner built the app's own Application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FlawlessApplication);
        AppDriver driver = new AppDriver();
        driver.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(LoginActivity.class, driver.current().getClass());
        for (String id : new String[] {"facebookLoginButton", "loginTermsButton", "loginPrivacyButton", "loginHelpButton"}) {
            // isShown also requires every ancestor to be visible, not just the view itself.
            assertTrue(id, driver.find(id).isShown());
        }
        String texts = driver.texts();
        // texts() joins every visible text, so contains checks for each label anywhere on screen.
        assertTrue(texts, texts.contains("Sign in with email") && texts.contains("Create an account"));
    }
}
