/*
 * Robolectric tests of the Profile tab and the edit profile screen for the seeded user u1. Each
 * test runs signed in, on a freshly started server. profile opens MainActivity and clicks the
 * Profile tab, and header joins name, city and bio with " | " so that one assertion checks all
 * three. The tests change the server's photos, likes and account data directly and reopen the tab
 * to load them. They also stop the server to check what is kept locally and what a failed save
 * reports.
 */
package com.jaltavia.flawless.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.match.LocalPhotoPreviewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** The Profile tab of the seeded user Jane Doe (u1), its menu (add photo, edit profile) and the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void signIn() throws Exception {
        // The server restarts before every test because the tests stop it or change u1's data; the
        // first test adds a photo, and the add-photo test expects exactly one photo afterwards.
        AppDriver.startServer();
        AppDriver.signIn();
    }

    static AppDriver profile() {
        AppDriver d = new AppDriver();
        d.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return d.click("Profile");
    }

    static String header(AppDriver d) {
        return ((TextView) d.find("userProfileUserNameTextView")).getText() + " | "
                + ((TextView) d.find("userProfileUserCityTextView")).getText() + " | "
                + ((TextView) d.find("userProfileUserBioTextView")).getText();
    }

    @Test
    public void profileShowsHeaderTabsAndCountsAndKeepsTheHeader() throws Exception {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", "ph1");
        photo.addProperty("img_url", System.getProperty("flawless.api_url") + "img/ph1.png");
        // u1 may have no photo list yet, so computeIfAbsent creates one before the photo is added.
        ApiServer.instance().photos.computeIfAbsent("u1", k -> new java.util.ArrayList<>()).add(photo);
        AppDriver d = profile();
        assertEquals("Jane Doe | New York, NY | Bold lips, bare skin.", header(d));
        // One photo and no liked products, with each count placed before its tab label.
        assertTrue(d.texts(), d.texts().contains("1 | Photos | 0 | Products | "));
        d.click("Products");
        assertTrue(d.texts(), d.texts().contains("Tap the heart on a product to keep it here."));

        ApiServer.instance().likes.computeIfAbsent("u1", k -> new java.util.LinkedHashSet<>()).add("p1");
        // The tab is closed and opened again, so it loads the like just added on the server.
        d.current().finish();
        d.settle();
        d = profile().click("Products");
        assertTrue(d.texts(), d.texts().contains("Ruby Kiss Lipstick") && d.texts().contains("1 | Products"));

        // With the server stopped, the reopened tab must still show the header and the email from
        // the profile kept in profileStore.
        ApiServer.stop();
        d.current().finish();
        d.settle();
        d = profile();
        assertEquals("Jane Doe | New York, NY | Bold lips, bare skin.", header(d));
        assertEquals("jane@example.com", ((FlawlessApplication) d.current().getApplication()).photoController.profileStore.getProfile().account.email);
    }

    @Test
    public void addPhotoFromTheGalleryUploadsAndShowsIt() throws Exception {
        AppDriver d = profile().click("Add photo").click("search_dialog_picture_button");
        // The gallery request is the last intent sent out of the app.
        assertEquals(Intent.ACTION_GET_CONTENT, d.external.get(d.external.size() - 1).getAction());
        d.pickImage(0xFF2050C0);
        assertEquals(LocalPhotoPreviewActivity.class, d.current().getClass());
        d.click("localPhotoChooseTextView");
        assertEquals(MainActivity.class, d.current().getClass());
        assertEquals(1, ApiServer.instance().photos.get("u1").size());
        assertTrue(d.texts(), d.texts().contains("1 | Photos"));
        // The grid holds a view tagged with the transition name for position 0, which is the new
        // photo.
        assertTrue(d.find("grid_recycler_view").findViewWithTag(MediaUtils.getTransString(d.current(), 0)) != null);
    }

    @Test
    public void editProfileSavesFieldsAndAvatarOrDiscards() throws Exception {
        AppDriver d = profile().click("Edit profile");
        assertEquals(EditProfileActivity.class, d.current().getClass());
        assertEquals("Jane", ((TextView) d.find("editProfileFirstNameTextView")).getText().toString());
        // Birthdays show as the full month name, a two-digit day and the year.
        assertEquals("March 07, 1990", ((TextView) d.find("editProfileBirthdayTextView")).getText().toString());
        d.type("editProfileFirstNameTextView", "X");
        android.view.ViewGroup toolbar = (android.view.ViewGroup) d.find("toolbar");
        // Clicking the toolbar's image button leaves without saving, so neither the header nor the
        // stored first name changes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        d.settle();
        assertEquals("Jane Doe", ((TextView) d.find("userProfileUserNameTextView")).getText().toString());
        assertEquals("Jane", ((FlawlessApplication) d.current().getApplication()).photoController.profileStore.getProfile().account.firstName);
        d.click("Edit profile");
        d.type("editProfileFirstNameTextView", "Janet").type("editProfileLocationTextView", "Boston, MA")
                .type("editProfileBioTextView", "Red all year.").type("editProfileMobileTextView", "555-0100")
                .click("editProfileGenderMaleRadioButton").click("editProfileBirthdayTextView");
        ((DatePicker) d.find("dialog_date_datePicker")).updateDate(1992, 5, 14);
        // DatePicker months count from 0, so month 5 is June: the field shows June 14, 1992 and
        // the server gets 1992-06-14.
        d.click("ok_button");
        assertEquals("June 14, 1992", ((TextView) d.find("editProfileBirthdayTextView")).getText().toString());
        // A new avatar is picked from the gallery and chosen on the preview, then sent along with
        // Save.
        d.click("userProfileImageView").click("search_dialog_picture_button").pickImage(0xFF20A050).click("localPhotoChooseTextView");
        d.click("Save");
        assertEquals(MainActivity.class, d.current().getClass());
        assertEquals("Janet Doe | Boston, MA | Red all year.", header(d));
        JsonObject jane = ApiServer.instance().accounts.get("u1");
        // The server fields are joined into one string, so a single check covers first name,
        // mobile, gender and birthday.
        assertEquals("Janet|555-0100|male|1992-06-14", jane.get("first_name").getAsString() + "|" + jane.get("mobile").getAsString()
                + "|" + jane.get("gender").getAsString() + "|" + jane.get("birthday").getAsString());
        assertTrue(jane.get("userImage").getAsString().contains("/img/photo"));
    }

    @Test
    public void editProfileWithoutBirthdaySavesTheShownDateAndAFailedSaveSaysWhy() throws Exception {
        ApiServer.instance().accounts.get("u1").remove("birthday");
        AppDriver d = profile().click("Edit profile");
        assertEquals("", ((TextView) d.find("editProfileBirthdayTextView")).getText().toString());
        // With no birthday the field starts empty; confirming the dialog without changes then
        // saves today's date as yyyy-MM-dd.
        d.click("editProfileBirthdayTextView").click("ok_button").click("Save");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ApiServer.instance().accounts.get("u1").get("birthday").getAsString());

        d.click("Edit profile");
        ApiServer.stop();
        // The toast count is taken just before Save, so only this failed save's toasts are
        // counted; the last of them is the network message.
        int shown = ShadowToast.shownToastCount();
        d.click("Save");
        assertEquals("each failed request says so, the settings update too", shown + 3, ShadowToast.shownToastCount());
        assertEquals("No connection to the server. Check your network.", ShadowToast.getTextOfLatestToast());
    }
}
