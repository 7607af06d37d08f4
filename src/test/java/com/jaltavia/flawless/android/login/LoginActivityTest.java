/*
 * Robolectric tests for the first sign-in screen. A stored user skips it, the Facebook button
 * signs up or signs back in from a test profile, and the footer buttons open web pages. pref and
 * forgetUser read and clear the shared preferences that keep the signed-in user's id, email and
 * name; the other login tests reuse them.
 */
package com.jaltavia.flawless.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.login.widget.LoginButton;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.activities.WebViewActivity;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Facebook profile JSON used in these tests. Other tests build variants from it by string
     * replacement, so the exact key spellings and spacing matter.
     */
    static final String PROFILE = "{\"id\": \"fb42\", \"email\": \"mia@example.com\", \"first_name\": \"Mia\","
            + " \"last_name\": \"Ross\", \"birthday\": \"05/06/1992\", \"locale\": \"en_US\","
            + " \"picture\": {\"data\": {\"url\": \"http://127.0.0.1/img/mia.png\"}},"
            + " \"likes\": {\"data\": [{\"id\": \"l1\", \"name\": \"Velvet Bloom\", \"created_time\": \"2017-01-02\"}]}}";

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        return d;
    }

    static String pref(String key) {
        return MediaUtils.getPreferenceString(RuntimeEnvironment.getApplication(), key);
    }

    static void forgetUser() {
        // Clearing the preferences and committing synchronously removes the stored user, so the
        // next launch shows the sign-in screen again.
        RuntimeEnvironment.getApplication().getSharedPreferences(MediaUtils.PREFERENCES, 0).edit().clear().commit();
    }

    @Test
    public void storedUserGoesStraightToMain() {
        AppDriver.signIn();
        assertEquals(MainActivity.class, launch().current().getClass());
    }

    @Test
    public void facebookSignsUpWithTheGivenProfileAndAReturningUserGetsTheSameAccount() {
        AppDriver d = launch().click("facebookLoginButton");
        // With no test profile set, the click counts as a cancelled sign-in: no toast appears and
        // the screen does not change.
        assertEquals("no profile given: the sign-in is cancelled", LoginActivity.class, d.current().getClass());
        assertNull(ShadowToast.getTextOfLatestToast());

        LoginButton.setTestProfile(PROFILE);
        d.click("facebookLoginButton");
        assertEquals(MainActivity.class, d.current().getClass());
        String id = pref("USER_ID");
        // A new account gets a fresh id, different from the seeded user u1.
        assertNotEquals("u1", id);
        assertEquals("mia@example.com", pref("USER_EMAIL"));
        assertEquals("Mia", pref("USER_NAME"));

        // After the user is forgotten, signing in again with the same profile must return the same
        // id, so the server gives back the existing account rather than making another.
        forgetUser();
        LoginButton.setTestProfile(PROFILE);
        assertEquals(MainActivity.class, launch().click("facebookLoginButton").current().getClass());
        assertEquals(id, pref("USER_ID"));
    }

    @Test
    public void facebookProfileWithoutLikesSignsUpAndWithoutEmailSaysWhy() {
        // Renaming the likes key removes the list and leaves the rest of the profile unchanged.
        LoginButton.setTestProfile(PROFILE.replace("\"likes\"", "\"other\""));
        AppDriver d = launch().click("facebookLoginButton");
        assertEquals(MainActivity.class, d.current().getClass());
        assertEquals("mia@example.com", pref("USER_EMAIL"));

        forgetUser();
        // The second variant drops the email and takes a new Facebook id, so it cannot match the
        // account made just before.
        LoginButton.setTestProfile(PROFILE.replace("\"email\": \"mia@example.com\", ", "").replace("fb42", "fb43"));
        d = launch().click("facebookLoginButton");
        assertEquals(LoginActivity.class, d.current().getClass());
        assertNull(pref("USER_ID"));
        // Without an email nothing is stored, and the toast explains what is needed.
        assertEquals("An email and a password of at least 6 characters are needed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsPrivacyAndHelpOpenTheirPages() {
        AppDriver d = launch();
        // Each row holds a button id, the expected page title and the URL the WebView must have
        // loaded.
        String[][] pages = {
                {"loginTermsButton", "Terms of use", "https://www.company.example/terms.php"},
                {"loginPrivacyButton", "Privacy policy", "https://www.iubenda.com/privacy-policy/YOUR_IUBENDA_POLICY_ID"},
                {"loginHelpButton", "Help", "https://feedback.userreport.com/YOUR_USERREPORT_ID/#submit/bug"}};
        for (String[] page : pages) {
            d.click(page[0]);
            assertEquals(WebViewActivity.class, d.current().getClass());
            assertTrue(d.texts(), d.texts().startsWith(page[1] + " | "));
            assertEquals(page[2], shadowOf((WebView) d.find("webView")).getLastLoadedUrl());
            // Back returns to the sign-in screen so the next row's button can be found. settle
            // runs the pending transition before the check.
            d.current().onBackPressed();
            d.settle();
            assertEquals(LoginActivity.class, d.current().getClass());
        }
    }
}
