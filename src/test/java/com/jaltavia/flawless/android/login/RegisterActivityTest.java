/*
 * Robolectric tests for creating an account from the sign-in screen. register taps Create an
 * account twice, once to open the form and once to submit it, typing the values into FIELDS in
 * order between the two taps. error reads a field's inline error, or null if there is none. The
 * tests check the stored user, the account the local server kept, and that invalid input sends
 * nothing.
 */
package com.jaltavia.flawless.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.main.MainActivity;

import apiserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * This order sets the order of the values passed to register and of the expected errors in the
     * invalid-field test.
     */
    static final String[] FIELDS = {"registerFirstNameTextView", "registerLastNameTextView", "registerEmailTextView",
            "registerPasswordTextView", "registerZipCodeTextView"};

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * values needs at least as many entries as FIELDS; a shorter array throws and extra entries
     * are ignored.
     */
    static AppDriver register(String... values) {
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The same label opens the form here and submits it below.
        d.click("Create an account");
        for (int i = 0; i < FIELDS.length; i++) {
            d.type(FIELDS[i], values[i]);
        }
        return d.click("Create an account");
    }

    static String error(AppDriver d, String field) {
        CharSequence error = ((TextView) d.find(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void newAccountIsCreatedAndSignedIn() {
        AppDriver d = register("Ann", "Lee", "ann@example.com", "secret99", "02139");
        assertEquals(MainActivity.class, d.current().getClass());
        String id = LoginActivityTest.pref("USER_ID");
        assertNotEquals("u1", id);
        assertEquals("ann@example.com", LoginActivityTest.pref("USER_EMAIL"));
        assertEquals("Ann", LoginActivityTest.pref("USER_NAME"));
        // The server's account is looked up by the new user id. Its zipcode shows the ZIP was sent
        // with its leading zero kept.
        assertEquals("02139", ApiServer.instance().accounts.get(id).get("zipcode").getAsString());
        // the server keeps the account: signing in with its password gets the same user
        LoginActivityTest.forgetUser();
        assertEquals(MainActivity.class, LoginEmailActivityTest.signIn("ann@example.com", "secret99").current().getClass());
        assertEquals(id, LoginActivityTest.pref("USER_ID"));
    }

    @Test
    public void eachInvalidFieldShowsItsErrorAndNothingIsSent() {
        // A single space counts as empty for the first name, so both name fields report a required
        // field.
        AppDriver d = register(" ", "", "ann@", "12345", "");
        String[] errors = {"This field is required", "This field is required", "Enter a valid email address",
                "Use at least 6 characters", "Enter a valid ZIP code"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(FIELDS[i], errors[i], error(d, FIELDS[i]));
        }
        // Each ZIP is wrong in a different way: four digits, a letter, and six digits. The email
        // has no error, so the ZIP alone keeps the form from being sent.
        for (String zip : new String[] {"1234", "12a45", "021390"}) {
            d = register("Ann", "Lee", "ann@example.com", "secret99", zip);
            assertEquals(zip, "Enter a valid ZIP code", error(d, "registerZipCodeTextView"));
            assertNull(error(d, "registerEmailTextView"));
            assertEquals(RegisterActivity.class, d.current().getClass());
        }
        // a sent request would have shown the server's answer or signed in
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(LoginActivityTest.pref("USER_ID"));
    }
}
