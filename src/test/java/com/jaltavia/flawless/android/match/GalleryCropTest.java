/*
 * Robolectric tests of the crop preview reached from the Match tab: the gallery answers Choose a
 * picture with an image, and LocalPhotoPreviewActivity lets the user drag the photo before
 * choosing or cancelling. pickedPhoto builds on MatchTabTest.matchTab, so it relies on the server
 * the class starts and on a signed-in user.
 */
package com.jaltavia.flawless.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryCropTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** From the Match tab: Get started, Choose a picture, and the gallery answers with a 200x200 PNG file. */
    static AppDriver pickedPhoto() throws Exception {
        AppDriver d = MatchTabTest.matchTab();
        d.click("Get started").click("Choose a picture").pickImage(0xFF2A6E4F);
        assertEquals(LocalPhotoPreviewActivity.class, d.current().getClass());
        return d;
    }

    /**
     * Sends one synthetic touch at x 100 directly to the view rather than through the window, with
     * the down time and event time set to the same instant.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void dragThenChooseSavesTheSquareAndOpensThePalette() throws Exception {
        AppDriver d = pickedPhoto();
        View photo = d.find("localPhotoImageView");
        touch(photo, MotionEvent.ACTION_DOWN, 200);
        touch(photo, MotionEvent.ACTION_MOVE, 250);
        // After a 50-pixel drag (200 to 250) the finger jumps to y 5000, far past the image; the
        // test expects the top margin to stay at 50, so this last move must not push the crop any
        // further.
        touch(photo, MotionEvent.ACTION_MOVE, 5000);
        photo.requestLayout();
        assertEquals(50, ((FrameLayout.LayoutParams) photo.getLayoutParams()).topMargin);
        Activity preview = d.current();
        d.click("Choose");
        assertEquals(PaletteResultActivity.class, d.current().getClass());
        Bitmap saved = BitmapFactory.decodeFile(d.current().getIntent().getStringExtra("flawless.extra_picture_path"));
        assertEquals(saved.getWidth(), saved.getHeight());
        // Choosing must also finish the preview, so Back from the palette screen does not return
        // to it.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void cancelCloses() throws Exception {
        AppDriver d = pickedPhoto();
        d.click("Cancel");
        assertEquals(MainActivity.class, d.current().getClass());
    }
}
