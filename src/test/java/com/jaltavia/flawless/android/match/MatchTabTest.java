/*
 * Robolectric tests of the Match tab of MainActivity: the tutorial whose title changes on its own,
 * the Get started choice between camera and gallery, and the button for earlier photos.
 * GalleryCropTest reuses matchTab. matchTab signs in and grants the camera and storage permissions
 * before launching, so no permission request can come in between. It then opens the tab by
 * clicking it.
 */
package com.jaltavia.flawless.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.camera.CameraActivity;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.photos.PhotosActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static AppDriver matchTab() {
        AppDriver.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver d = new AppDriver();
        d.launch(MainActivity.class, new Intent(app, MainActivity.class));
        return d.click("main_tab_match");
    }

    @Test
    public void tutorialAdvancesByItselfAndTitlesFollow() {
        AppDriver d = matchTab();
        TextView title = (TextView) d.find("search_tutorial_title_textview");
        String[] titles = {"Pick its colours", "Shop products in those colours", "Take a picture of a look you love"};
        for (String expected : titles) {
            // Each pass moves the main looper's clock forward 2 seconds with no user input and
            // expects the next title in the list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(expected, title.getText().toString());
        }
    }

    @Test
    public void getStartedOffersCameraOrGallery() {
        AppDriver d = matchTab();
        d.click("Get started").click("Take a photo");
        assertEquals(CameraActivity.class, d.current().getClass());
        // Type 0 is what the Match flow must pass to the camera; the default of -1 makes a missing
        // extra fail.
        assertEquals(0, d.current().getIntent().getIntExtra("flawless.photo_type", -1));
        d.current().finish();
        // settle lets the finish take effect, so Get started is clicked on MainActivity again.
        d.settle();
        d.click("Get started").click("Choose a picture");
        // The gallery belongs to another app, so its intent is only recorded in d.external; it
        // must ask for content of any image type.
        assertEquals(Intent.ACTION_GET_CONTENT, d.external.get(0).getAction());
        assertEquals("image/*", d.external.get(0).getType());
    }

    @Test
    public void previousPhotosOpensPhotos() {
        AppDriver d = matchTab();
        d.click("search_button_prev_photos");
        assertTrue(d.current() instanceof PhotosActivity);
    }
}
