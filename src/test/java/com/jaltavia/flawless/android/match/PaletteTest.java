/*
 * Robolectric tests of the palette screen, opened on a generated image of six horizontal colour
 * stripes. palette writes that image to a temporary file and passes its path to
 * PaletteResultActivity. fragment pulls the PaletteResultFragment out of that activity, so the
 * tests can reach its circles and its frame. One test drags a circle onto the last stripe and
 * checks that the circle takes that colour. The other presses Find colours and checks two things:
 * the circle colours reach the results pager in order, and a five-colour match is stored for u1 on
 * the server.
 */
package com.jaltavia.flawless.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.jaltavia.flawless.android.AppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {
    /** Six stripes of 48 rows, the colours of products p1..p6. */
    static final int[] STRIPES = {0xFFB0203A, 0xFFF26B5B, 0xFF6E2A4F, 0xFF1C1C2E, 0xFFA0672F, 0xFFE59AA5};

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    static AppDriver palette() throws Exception {
        File file = File.createTempFile("square", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(288, 288, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 288; y++) {
            for (int x = 0; x < 288; x++) {
                // y / 48 picks the stripe: rows 0 to 47 get STRIPES[0], row 100 gets STRIPES[2],
                // and rows 240 to 287 get STRIPES[5].
                bitmap.setPixel(x, y, STRIPES[y / 48]);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel keeps its exact stripe colour, which the equality
            // check on the circle colour depends on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.signIn();
        AppDriver d = new AppDriver();
        d.launch(PaletteResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaletteResultActivity.class)
                .putExtra("flawless.extra_picture_path", file.getPath()));
        return d;
    }

    static PaletteResultFragment fragment(AppDriver d) {
        return (PaletteResultFragment) d.current().getFragmentManager().findFragmentById(com.jaltavia.flawless.android.R.id.fragment_container);
    }

    @Test
    public void fiveCirclesDragTakesTheColourUnderIt() throws Exception {
        AppDriver d = palette();
        PaletteResultFragment fragment = fragment(d);
        assertEquals(5, fragment.circles.size());
        assertTrue(d.find("paletteFindColorsButton").isShown());
        CircleView circle = fragment.circles.get(0);
        int x = circle.getCenterX();
        // 5 * 48 + 10 = 250 rows below the frame top, which falls inside the sixth stripe (rows
        // 240 to 287) when the image is drawn from the frame top at one pixel per row.
        int y = fragment.cameraFrame.getTopY() + 5 * 48 + 10;
        View root = (View) fragment.paletteFrameLayout.getParent();
        long now = SystemClock.uptimeMillis();
        // The touch starts on the circle centre and passes a point 100 pixels lower before
        // reaching the target; the events go to the parent of the palette frame layout, so the
        // drag must be handled there.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, circle.getCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, circle.getCenterY() + 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        assertEquals(y, circle.getCenterY());
        assertEquals(STRIPES[5], circle.getColor());
    }

    @Test
    public void findColorsOpensResultsAndUploads() throws Exception {
        AppDriver d = palette();
        PaletteResultFragment fragment = fragment(d);
        d.click("Find colours");
        assertEquals(ColorProductResultPagerActivity.class, d.current().getClass());
        List<Integer> sent = d.current().getIntent().getIntegerArrayListExtra("flawless.extra_swatch_list");
        assertEquals(5, sent.size());
        for (int i = 0; i < 5; i++) {
            // The ith colour sent must be the ith circle's colour, so the pager pages follow the
            // order of the circles.
            assertEquals(fragment.circles.get(i).getColor(), (int) sent.get(i));
        }
        JsonObject look = ApiServer.instance().matches.get("u1").get(0);
        assertEquals(5, look.getAsJsonArray("palette").size());
    }
}
