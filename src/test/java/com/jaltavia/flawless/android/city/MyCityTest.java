/*
 * Exercises the My City tab end to end against the server replacement, placing the device in a
 * served or an unserved city through the CityGeocoder shadow. myCity is the shared setup: it signs
 * in, sets the location, launches MainActivity and taps the city tab, leaving the driver settled
 * on that screen. The tests then read the visible texts and inspect what ApiServer recorded, such
 * as notify requests and push tokens. Two of the tests start the app's Firebase services directly.
 * Tests that read a recorded list either clear it first or read only its newest entry, and the
 * test that edits the seed calls startServer again afterwards.
 */
package com.jaltavia.flawless.android.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.CityGeocoder.class)
public class MyCityTest {
    /**
     * Written as lat,lng,locality,admin area for setLocation; the shadow geocoder answers with the
     * last two fields.
     */
    static final String NEW_YORK = "40.7128,-74.0060,New York,New York";
    static final String BOSTON = "42.3601,-71.0589,Boston,Massachusetts";

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** Signed in as u1 at the given place, on the My City tab. */
    static AppDriver myCity(String location) {
        AppDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.setLocation(location);
        AppDriver d = new AppDriver();
        d.launch(MainActivity.class, new Intent(app, MainActivity.class));
        // click settles, so the city screen's requests have finished by the time this returns.
        return d.click("main_tab_city");
    }

    @Test
    public void servedCityShowsHeadingCopyImageAndNearbyStores() {
        AppDriver d = myCity(NEW_YORK);
        String texts = d.texts();
        assertTrue(texts, texts.contains("Flawless in New York") && texts.contains("Book a makeup artist at a store near you."));
        assertTrue(texts, texts.contains("Rouge Market SoHo") && texts.contains("Glow House Midtown"));
        assertNotNull(((ImageView) d.find("my_city_image_view")).getDrawable());
        assertTrue(d.find("my_city_content_layout").isShown());
    }

    @Test
    public void cityImageThatFailsStillShowsTheContent() throws Exception {
        AppDriver.startServer();
        // Reads the server's private seed by reflection and points the image of the first seeded
        // city at a path under the server URL.
        JsonObject seed = ReflectionHelpers.getField(ApiServer.instance(), "seed");
        seed.getAsJsonArray("cities").get(0).getAsJsonObject().addProperty("image", System.getProperty("flawless.api_url") + "missing.png");
        try {
            AppDriver d = myCity(NEW_YORK);
            assertTrue(d.texts(), d.texts().contains("Flawless in New York"));
            assertNotNull(d.find("my_city_content_layout"));
            // A null find means the progress layout is gone or hidden, so loading ended even
            // though the image failed.
            assertNull(d.find("progress_layout"));
        } finally {
            // Runs in finally, so it happens even when an assertion above fails.
            AppDriver.startServer();
        }
    }

    @Test
    public void otherCityNamesItAndNotifyMeIsSentOnce() {
        AppDriver d = myCity(BOSTON);
        assertTrue(d.texts(), d.texts().contains("FLAWLESS IS NOT IN BOSTON, MASSACHUSETTS YET"));
        d.click("my_city_notify_button");
        // Once tapped, the button is no longer visible, so a second tap cannot send another
        // request.
        assertNull(d.find("my_city_notify_button"));
        assertTrue(d.texts(), d.texts().contains("We will let you know when Flawless comes to Boston, Massachusetts."));
        // Takes the newest recorded request, so requests from earlier tests in the same list do
        // not matter.
        JsonObject sent = ApiServer.instance().notifyRequests.get(ApiServer.instance().notifyRequests.size() - 1);
        assertEquals("u1", sent.get("user_id").getAsString());
        assertEquals("Boston, Massachusetts", sent.get("city").getAsString());
        assertEquals(42.3601, sent.get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void pullToRefreshReloadsStoresAtTheNewLocation() {
        AppDriver d = myCity(NEW_YORK);
        // A bare lat,lng clears the geocoder's address, and the pull must load stores for the new
        // point in place of the old ones.
        AppDriver.setLocation("41.8781,-87.6298");
        d.pull("swipeRefreshLayout");
        String texts = d.texts();
        assertTrue(texts, texts.contains("Rouge Market Loop") && !texts.contains("Rouge Market SoHo"));
    }

    @Test
    public void refreshedPushTokenIsSentOnceOnTheNextServedCityLoad() throws Exception {
        // Starting the instance-id service stores a PUSH_TOKEN preference, which is read before
        // the server's list is cleared.
        new AppDriver().startService("firebase.FlawlessFirebaseInstanceIdService");
        String token = MediaUtils.getPreferenceString(RuntimeEnvironment.getApplication(), "PUSH_TOKEN");
        assertNotNull(token);
        ApiServer server = ApiServer.instance();
        server.pushTokens.clear();
        myCity(BOSTON);
        // Loading an unserved city sends no token.
        assertTrue(server.pushTokens.isEmpty());
        myCity(NEW_YORK);
        // remove both checks the token and empties the map, so the third load must send nothing
        // new.
        assertEquals(token, server.pushTokens.remove("u1"));
        myCity(NEW_YORK);
        assertTrue(server.pushTokens.isEmpty());
    }

    @Test
    public void pushMessageWithNameAndMessagePostsNotificationOpeningMain() throws Exception {
        AppDriver d = new AppDriver();
        d.startService("firebase.FlawlessFirebaseMessagingService?name=Rouge Market SoHo");
        // A message with only a name posts nothing, so openNotification returns null.
        assertNull(d.openNotification());
        d.startService("firebase.FlawlessFirebaseMessagingService?name=Rouge Market SoHo&message=Your artist is ready");
        Notification posted = d.openNotification();
        assertEquals("Thanks for visiting Rouge Market SoHo", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your artist is ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification started MainActivity, which settle pushed onto the driver's
        // stack.
        assertEquals(MainActivity.class, d.current().getClass());
    }
}
