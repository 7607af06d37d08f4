/*
 * Robolectric tests for the nearby-stores screen, run against the local API server that starts
 * once per class. Each test begins in nearbyStores and then drives taps and typing through
 * AppDriver. It checks the joined screen text, the last outgoing intent, or the check-ins the
 * server recorded.
 */
package com.jaltavia.flawless.android.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.common.CheckInActivity;
import com.jaltavia.flawless.android.productdetail.NearbyStoresActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyStoresTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Signing in and setting the location both happen before launch, so the activity starts with a
     * user and a location already in place. The string "none" gives no known location, as the
     * second test shows.
     */
    static AppDriver nearbyStores(String location) {
        AppDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.setLocation(location);
        AppDriver d = new AppDriver();
        d.launch(NearbyStoresActivity.class, new Intent(app, NearbyStoresActivity.class));
        return d;
    }

    @Test
    public void listsStoresAndTappingOneOpensMapAtIt() {
        AppDriver d = nearbyStores("40.7128,-74.0060");
        // The whole text is the assertion message, so a failure prints what was on screen. The
        // first row shows Check in where the second row shows its distance in metres.
        assertTrue(d.texts(), d.texts().contains("Rouge Market SoHo | 120 Spring St\nNew York, NY 10012 | 212-555-0101 | Check in | "
                + "Glow House Midtown | 500 5th Ave\nNew York, NY 10036 | 212-555-0102 | 5042 m | "));
        d.click("Glow House Midtown");
        // The map intent is the last entry in d.external, the list of intents the driver recorded
        // as leaving the app.
        Intent map = d.external.get(d.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The destination is the tapped store's coordinates and the origin is the location that
        // was set, written without its trailing zero.
        assertEquals("google.navigation:q=40.7540,-73.9810&origin=40.7128,-74.006", map.getDataString());
    }

    @Test
    public void noKnownLocationShowsTheLocationError() {
        AppDriver d = nearbyStores("none");
        assertTrue(d.texts(), d.texts().endsWith("[toast] Your location could not be found."));
    }

    @Test
    public void checkInNeedsTheStorePin() {
        AppDriver d = nearbyStores("40.7128,-74.0060").click("Check in");
        assertNotNull(((ImageView) d.find("checkInStoreImageView")).getDrawable());
        assertTrue(d.texts(), d.texts().startsWith("Check in at Rouge Market SoHo | "));
        d.click("Done");
        // Tapping Done with no PIN typed must not raise any toast.
        assertTrue(d.texts(), !d.texts().contains("[toast]"));
        d.type("checkInPinEditTextView", "0000").click("Done");
        // A wrong PIN keeps the check-in screen open.
        assertEquals(CheckInActivity.class, d.current().getClass());
        assertTrue(d.texts(), d.texts().endsWith("[toast] That PIN does not match any store"));
        d.type("checkInPinEditTextView", "1234").click("Done");
        assertEquals(NearbyStoresActivity.class, d.current().getClass());
        assertTrue(d.texts(), d.texts().endsWith("[toast] Checked in at Rouge Market SoHo"));
        // Index 0 relies on this being the first check-in recorded since the server started; it
        // must carry the store id and the signed-in user's id.
        JsonObject checkIn = ApiServer.instance().checkIns.get(0);
        assertEquals("s1", checkIn.get("store_id").getAsString());
        assertEquals("u1", checkIn.get("user_id").getAsString());
    }
}
