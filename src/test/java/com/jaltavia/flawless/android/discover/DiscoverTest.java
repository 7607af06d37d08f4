/*
 * Robolectric tests for the Discover tab of the home screen: its section tabs, category tiles and
 * error state. Sections come from the local API server and are cached in Realm as a Magazine, so
 * the first test seeds a stale cache and shows that the fresh server list replaces it.
 * HomeTest.home signs in and opens MainActivity. AppDriver.failingServer and startServer swap the
 * server so the empty view and pull-to-refresh can be tested.
 */
package com.jaltavia.flawless.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.main.HomeTest;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.model.Feed;
import com.jaltavia.flawless.android.model2.Magazine;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void tabsFollowTheNewestSectionsAndRowsShowTheirGroups() {
        // A copy cached by an earlier visit, with a section the server no longer has.
        Feed old = new Feed();
        old.setName("Old picks");
        old.setLayout("productGrid");
        old.setUri("old");
        old.setHasCategories(false);
        old.setData("/products/new/");
        Magazine cached = new Magazine();
        cached.getSections().add(old);
        Realm realm = Realm.getDefaultInstance();
        // Deleting all Magazine rows first makes the seeded copy the only one, so the later
        // findFirst reads the row the app rewrote.
        RealmHelper.deleteAll(Magazine.class, realm);
        RealmHelper.saveObject(cached, realm);

        AppDriver d = HomeTest.home();
        String texts = d.texts();
        assertTrue(texts, texts.startsWith("Flawless | Trending | Categories | New | For Me | Bold lips | Ruby Kiss | Plum Velvet | Glow up"));
        assertFalse(texts, texts.contains("Old picks"));
        // After loading, the stored Magazine holds exactly the server's four sections, with the
        // stale one gone rather than kept alongside them.
        assertEquals(4, RealmHelper.findFirst(Magazine.class, realm).getSections().size());
        realm.close();

        d.click("New");
        assertTrue(d.texts(), d.texts().contains("For Me | Ruby Kiss Lipstick | $18.00 | Coral Dream Gloss"));
    }

    @Test
    public void categoryTileOpensThatCategorysProducts() {
        AppDriver d = HomeTest.home().click("Categories");
        assertTrue(d.texts(), d.texts().contains("For Me | Lips | Eyes | Face | Discover"));
        d.click("Eyes");
        assertTrue(d.current() instanceof DiscoverCategoryResultsActivity);
        assertEquals("Eyes | Midnight Liner | $12.00 | Bronze Shimmer Shadow | $16.00 | ", d.texts());

        // The Up arrow has neither an id nor a text here, so it is found as the toolbar's
        // ImageButton child and clicked directly.
        ViewGroup toolbar = (ViewGroup) d.find("toolbar");
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // Up
            }
        }
        // settle lets the Up navigation finish before the current activity is checked.
        d.settle();
        assertTrue(d.current() instanceof MainActivity);
    }

    @Test
    public void serverErrorShowsTheEmptyViewAndPullingReloads() throws Exception {
        AppDriver d = HomeTest.home();
        // While the failing server is up, the request for New fails. The server is stopped in
        // finally so it is shut down even if the click throws.
        HttpServer failing = AppDriver.failingServer();
        try {
            d.click("New");
        } finally {
            failing.stop(0);
        }
        assertTrue(d.texts(), d.texts().contains("For Me | Nothing in this category yet. | Discover"));

        // Starting the normal server again before the pull lets the refresh succeed and replace
        // the empty view.
        AppDriver.startServer();
        d.pull("swipeRefreshLayout");
        assertTrue(d.texts(), d.texts().contains("For Me | Ruby Kiss Lipstick | $18.00"));
        assertFalse(d.texts(), d.texts().contains("Nothing in this category yet."));
    }
}
