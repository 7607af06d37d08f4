/*
 * Robolectric test of the colour results pager, opened straight from an Intent that carries five
 * swatch colours and driven through AppDriver against the server the class starts once. It checks
 * that tapping a palette swatch turns the pager to that page and shows the selected marker on that
 * swatch only. It also checks that the Eyes category holds on every page, so no lipstick, blush or
 * polish is shown anywhere.
 */
package com.jaltavia.flawless.android.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavia.flawless.android.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorResultsTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void pagePerColourPaletteSelectsAndCategoryFiltersEveryPage() {
        AppDriver.signIn();
        // One page per colour, and the order of this list is the order of the pages.
        ArrayList<Integer> swatches = new ArrayList<>(Arrays.asList(0xFFB0203A, 0xFF1C1C2E, 0xFFE59AA5, 0xFFA0672F, 0xFF6E2A4F));
        AppDriver d = new AppDriver();
        ColorProductResultPagerActivity a = (ColorProductResultPagerActivity) d.launch(ColorProductResultPagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColorProductResultPagerActivity.class)
                        .putIntegerArrayListExtra("flawless.extra_swatch_list", swatches));
        assertTrue(d.texts(), d.texts().contains("Ruby Kiss Lipstick"));
        ViewGroup row = (ViewGroup) d.find("paletteTable");
        // Swatch names count from 1 and pages from 0, so paletteSwatch3 should land on page 2 and
        // light the marker in child 2 of the palette row.
        d.click("paletteSwatch3");
        assertEquals(2, a.pager.getCurrentItem());
        assertEquals(View.VISIBLE, row.getChildAt(2).findViewById(com.jaltavia.flawless.android.R.id.paletteSelectedImageView).getVisibility());
        assertEquals(View.GONE, row.getChildAt(0).findViewById(com.jaltavia.flawless.android.R.id.paletteSelectedImageView).getVisibility());
        assertTrue(d.texts(), d.texts().contains("Rose Petal Blush"));

        d.click("paletteCategorySpinner").click("Eyes");
        // Each swatch is tapped after the filter is set, so the category has to stay applied as
        // the user moves from page to page.
        for (int page = 1; page <= 5; page++) {
            d.click("paletteSwatch" + page);
            String texts = d.texts();
            assertFalse(texts, texts.contains("Lipstick") || texts.contains("Blush") || texts.contains("Polish"));
        }
        assertTrue(d.texts(), d.texts().contains("Midnight Liner"));
    }
}
