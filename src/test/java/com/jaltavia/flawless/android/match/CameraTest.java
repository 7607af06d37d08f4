/*
 * Robolectric tests for the camera screen, with Camera replaced by the AppDriver.PictureCamera
 * shadow for the whole class. camera fixes the rear camera's flash mode and launches
 * CameraActivity with a photo type extra. The tests then check flash cycling, switching to camera
 * 1, a camera that cannot open, the overlay's dimmed areas in landscape, and what the shutter does
 * for types 0 and 1.
 */
package com.jaltavia.flawless.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavia.flawless.android.AppDriver;
import com.jaltavia.flawless.android.camera.CameraActivity;
import com.jaltavia.flawless.android.camera.CameraOverlay;
import com.jaltavia.flawless.android.camera.CameraPreview;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PictureCamera.class)
public class CameraTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /**
     * The flash mode is set to auto on camera 0 before launch, so the flash cycle in
     * previewFlashAndSwitch has a known starting point.
     */
    static AppDriver camera(int photoType) {
        Camera rear = Camera.open(0);
        rear.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        rear.release();
        AppDriver d = new AppDriver();
        d.launch(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("flawless.photo_type", photoType));
        return d;
    }

    @Test
    public void previewFlashAndSwitch() {
        AppDriver d = camera(0);
        ViewGroup preview = (ViewGroup) d.find("camera_preview");
        assertTrue(preview.getChildAt(0) instanceof CameraPreview && preview.getChildAt(1) instanceof CameraOverlay);
        // Starting from auto, each tap moves to on, then off, then back to auto. Each mode is read
        // back from a fresh open of camera 0.
        String[] modes = {"on", "off", "auto"};
        for (String mode : modes) {
            d.click("camera_flash_image");
            Camera.Parameters params = Camera.open(0).getParameters();
            assertEquals(mode, params.getFlashMode());
        }
        View toolbar = d.find("camera_top_toolbar_layout");
        d.click("camera_orientation_fab");
        // Switching opens camera 1 and hides the top toolbar, and the container still holds
        // exactly the preview and the overlay.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        assertEquals(2, preview.getChildCount());
    }

    /**
     * A shadow used by one test only. It keeps PictureCamera's behaviour but makes every open
     * throw, as if the camera service could not be reached.
     */
    @Implements(Camera.class)
    public static class BusyCamera extends AppDriver.PictureCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraLeavesTheScreenWithoutAPreview() {
        AppDriver d = new AppDriver();
        d.launch(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("flawless.photo_type", 0));
        // With no camera, the shutter does nothing: the screen stays open and the preview
        // container stays empty.
        d.click("camera_fab");
        assertEquals(CameraActivity.class, d.current().getClass());
        assertEquals(0, ((ViewGroup) d.find("camera_preview")).getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeOverlayDimsAllAroundTheSquare() {
        // The overlay draws onto a canvas that records only filled rectangles, with corners
        // normalised so left is at most right and top at most bottom; these are the dim masks.
        CameraOverlay overlay = new CameraOverlay(RuntimeEnvironment.getApplication());
        List<RectF> masks = new ArrayList<>();
        overlay.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL) {
                    masks.add(new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom)));
                }
            }
        });
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // inside lies two pixels left of the clear square's right edge, and middle is half the
        // screen height.
        int inside = overlay.getTopX() + overlay.getSideLength() - 2, middle = screen.heightPixels / 2;
        // The first two points sit near the screen's right edge, at the top and at mid-height, and
        // must be dimmed. The third sits inside the square and must not be.
        float[][] points = {{screen.widthPixels - 2, 2}, {screen.widthPixels - 2, middle}, {inside, middle}};
        for (int i = 0; i < points.length; i++) {
            boolean dimmed = false;
            for (RectF mask : masks) {
                dimmed |= mask.contains(points[i][0], points[i][1]);
            }
            // i < 2 is true only for the two edge points, so they must be covered by a mask and
            // the inside point must not.
            assertEquals(i < 2, dimmed);
        }
    }

    @Test
    public void shutterSavesASquareAndOpensThePalette() {
        AppDriver d = camera(0);
        d.click("camera_fab");
        assertEquals(PaletteResultActivity.class, d.current().getClass());
        Bitmap saved = BitmapFactory.decodeFile(d.current().getIntent().getStringExtra("flawless.extra_picture_path"));
        // Equal width and height show the saved file was cropped to a square before the palette
        // opened.
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    @Test
    public void shutterReturnsTheFileForType1() {
        AppDriver d = camera(1);
        Activity camera = d.current();
        d.click("camera_fab");
        // For type 1 the activity returns result code 1 with the file path instead of opening the
        // palette, then finishes.
        assertEquals(1, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertTrue(BitmapFactory.decodeFile(result.getStringExtra("flawless.extra_picture_path")) != null);
        assertTrue(camera.isFinishing());
    }
}
