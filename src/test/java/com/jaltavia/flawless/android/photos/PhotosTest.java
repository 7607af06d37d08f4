/*
 * Robolectric tests of the My matches grid (PhotosActivity) and the photo detail pager, run
 * against the server's match list for user u1. grid reads the adapter's photos and returns their
 * ids in display order, and myMatches launches the grid screen. The tests cover five cases: a
 * cached match shown when the first load fails, refresh and paging with no duplicates, the empty
 * view, the actions of the detail pager, and a failed page being loaded again.
 */
package com.jaltavia.flawless.android.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.match.ColorProductResultPagerActivity;
import com.jaltavia.flawless.android.model.Look;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** My matches (the grid) and the photo detail pager, against the seeded matches m3, m2 (no palette), m1. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Before
    public void signIn() throws Exception {
        // The server starts again before each test because the tests clear, extend or stop it;
        // every assertion assumes the seeded m3, m2 and m1 at the start.
        AppDriver.startServer();
        AppDriver.signIn();
    }

    static List<String> grid(AppDriver d) {
        List<String> ids = new ArrayList<>();
        for (Look look : ((PhotoGridAdapter) ((RecyclerView) d.find("grid_recycler_view")).getAdapter()).photos) {
            ids.add(look.id);
        }
        return ids;
    }

    static AppDriver myMatches() {
        AppDriver d = new AppDriver();
        d.launch(PhotosActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotosActivity.class));
        return d;
    }

    @Test
    public void myMatchesShowCacheThenServerNewestFirstPagedAndRefreshed() throws Exception {
        // This match is saved straight into the local photo store, so the grid has something to
        // show while the server is failing.
        Look cached = new Look();
        cached.id = "m1";
        cached.createTime = "2024-04-28 12:00:00";
        ((FlawlessApplication) RuntimeEnvironment.getApplication()).photoController.photoStore.save(cached);
        // The first load fails with a server error; the refresh below turns paging back on.
        HttpServer failing = AppDriver.failingServer();
        AppDriver d;
        // The failing server is stopped in finally, so it cannot outlive a launch that throws.
        try {
            d = myMatches();
        } finally {
            failing.stop(0);
        }
        assertEquals("My matches", d.current().getTitle().toString());
        assertEquals(Arrays.asList("m1"), grid(d));

        AppDriver.startServer();
        d.pull("swipeRefreshLayout");
        assertEquals(Arrays.asList("m3", "m2", "m1"), grid(d));

        List<JsonObject> server = ApiServer.instance().matches.get("u1");
        // Thirty newer matches go to the front, which leaves n39 first; the seconds of create_time
        // rise with the number, so n39 is also the newest.
        for (int i = 10; i < 40; i++) {
            JsonObject look = new JsonObject();
            look.addProperty("id", "n" + i);
            look.addProperty("create_time", "2025-01-01 10:00:" + i);
            server.add(0, look);
        }
        d.pull("swipeRefreshLayout");
        // A refresh is expected to give 28 entries with n39 first, three more than the 25 of a
        // first page in the retry test below.
        assertEquals(28, grid(d).size());
        assertEquals("n39", grid(d).get(0));
        d.scrollToEnd("grid_recycler_view");
        // 33 is the 30 added plus the three seeded, and a set of the same ids is just as big, so
        // no match appears twice after paging; n10, the oldest added, sits just before the seeded
        // three.
        assertEquals(33, grid(d).size());
        assertEquals(33, new HashSet<>(grid(d)).size());
        assertEquals(Arrays.asList("n10", "m3", "m2", "m1"), grid(d).subList(29, 33));
    }

    @Test
    public void noMatchesShowTheEmptyView() {
        ApiServer.instance().matches.get("u1").clear();
        AppDriver d = myMatches();
        assertEquals(View.VISIBLE, d.find("emtpy_view").getVisibility());
        // With no matches the grid is not found at all; only the empty view shows.
        assertEquals(null, d.find("grid_recycler_view"));
    }

    @Test
    public void detailMovesOpensColorsSharesAndDeletes() {
        AppDriver d = myMatches();
        d.click("userPhotoImageView");
        assertEquals(PhotosDetailPagerActivity.class, d.current().getClass());

        d.click("userMatchPhotoColorsButton");
        assertEquals(ColorProductResultPagerActivity.class, d.current().getClass());
        // The palette of the first match in the pager, in its stored order.
        assertEquals(Arrays.asList(0xFFB0203A, 0xFFE59AA5, 0xFF6E2A4F, 0xFFF26B5B, 0xFFE8C26A),
                d.current().getIntent().getIntegerArrayListExtra("flawless.extra_swatch_list"));
        d.current().finish();
        d.settle();

        ((ViewPager) d.find("pager")).setCurrentItem(1);
        d.click("userMatchPhotoColorsButton");
        // The second match has no palette, so the button only shows a toast, which texts lists
        // last.
        assertTrue(d.texts().endsWith("[toast] This photo has no colours."));
        d.click("userMatchPhotoShareButton");
        // Sharing goes through a chooser; the real send intent sits inside EXTRA_INTENT, and its
        // text ends with that match's image URL.
        Intent shared = d.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/img/match-2.png"));

        // Each delete removes the match on the server and from the pager; after the last one the
        // detail screen closes back to an empty grid.
        d.click("userMatchPhotoDeleteButton");
        assertEquals(2, ApiServer.instance().matches.get("u1").size());
        assertEquals(2, ((ViewPager) d.find("pager")).getAdapter().getCount());
        d.click("userMatchPhotoDeleteButton");
        d.click("userMatchPhotoDeleteButton");
        assertEquals(PhotosActivity.class, d.current().getClass());
        assertEquals(0, ApiServer.instance().matches.get("u1").size());
        assertEquals(View.VISIBLE, d.find("emtpy_view").getVisibility());
    }

    /** Puts 30 newer matches n10..n39 before the seeded three on the server. */
    static void addMatches() {
        for (int i = 10; i < 40; i++) {
            JsonObject look = new JsonObject();
            look.addProperty("id", "n" + i);
            look.addProperty("create_time", "2025-01-01 10:00:" + i);
            ApiServer.instance().matches.get("u1").add(0, look);
        }
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        addMatches();
        AppDriver d = myMatches();
        // One page holds 25 of the 33 matches.
        assertEquals(25, grid(d).size());
        ApiServer.stop();
        // With the server stopped, the next page fails and nothing is added.
        d.scrollToEnd("grid_recycler_view");
        assertEquals(25, grid(d).size());

        AppDriver.startServer();
        // The matches are added again after the restart, so the server once more holds the 33 that
        // the grid is expected to reach.
        addMatches();
        ((android.view.ViewGroup) d.find("grid_recycler_view")).getChildAt(0).scrollTo(0, 0);
        // The grid's first child is scrolled back to the top first, so this scroll to the end is a
        // new one that must ask for the failed page again.
        d.scrollToEnd("grid_recycler_view");
        assertEquals(33, grid(d).size());
    }
}
