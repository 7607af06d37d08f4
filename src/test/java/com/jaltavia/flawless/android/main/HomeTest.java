/*
 * Robolectric tests for the home screen and the full-size picture dialog. home signs in the seeded
 * user and launches MainActivity; other test classes start from it too. shown reads the fragment
 * in the main container so a test can tell which tab is displayed. The server base address saved
 * at class setup lets a test build image URLs on the same local server.
 */
package com.jaltavia.flawless.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.activities.DialogImageActivity;
import com.jaltavia.flawless.android.city.MyCityFragment;
import com.jaltavia.flawless.android.discover.DiscoverFragment;
import com.jaltavia.flawless.android.match.MatchFragment;
import com.jaltavia.flawless.android.profile.ProfileFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The base URL returned by startServer. Paths are appended to it directly, so it ends with a
     * slash.
     */
    static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppDriver.startServer();
    }

    /** Signed in as u1 (Jane) on the home screen. */
    public static AppDriver home() {
        AppDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver d = new AppDriver();
        d.launch(MainActivity.class, new Intent(app, MainActivity.class));
        return d;
    }

    private static Fragment shown(AppDriver d) {
        // Each tab's fragment is placed in fragment_container, so looking it up there tells which
        // tab is on screen.
        return d.current().getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void eachTabShowsItsFragmentWithItsOwnToolbar() {
        AppDriver d = home();
        assertTrue(shown(d) instanceof DiscoverFragment);
        assertTrue(d.texts(), d.texts().contains("Trending | Categories | New | For Me"));

        d.click("Match");
        assertTrue(shown(d) instanceof MatchFragment);
        assertTrue(d.texts(), d.texts().startsWith("Match | Take a picture"));
        // The toolbar that find returns is the one inside the Match fragment's view, so each tab
        // supplies its own toolbar.
        assertEquals(shown(d).getView().findViewById(R.id.toolbar), d.find("toolbar"));

        d.click("My City");
        assertTrue(shown(d) instanceof MyCityFragment);

        d.click("Profile");
        assertTrue(shown(d) instanceof ProfileFragment);
        // The Profile tab opens with the signed-in user's name and city.
        assertTrue(d.texts(), d.texts().startsWith("Jane Doe | New York, NY"));

        d.click("Discover");
        assertTrue(d.texts(), d.texts().startsWith("Discover | Trending | Categories"));
        // Returning to Discover marks its tab view as selected.
        assertTrue(d.find("main_tab_discover").isSelected());
    }

    @Test
    public void dialogImageShowsThePictureOfItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogImageActivity.class)
                .putExtra("flawless.extra_picture_url", server + "img/jane.png");
        AppDriver d = new AppDriver();
        d.launch(DialogImageActivity.class, intent);
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) d.find("toolbarImageView")).getDrawable();
        assertEquals(64, picture.getBitmap().getWidth());
        d.click("toolbarImageView");
        // Tapping the picture opens a second dialog on the stack, which shows the same image at
        // the same width.
        assertEquals(2, d.stack.size());
        picture = (BitmapDrawable) ((ImageView) d.find("toolbarImageView")).getDrawable();
        assertEquals(64, picture.getBitmap().getWidth());
    }
}
