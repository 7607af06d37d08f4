/*
 * Tints the collapsing toolbar of a CategoryResultsFragment from a palette built from its header
 * bitmap. The vibrant swatch becomes the content scrim and the dark vibrant swatch becomes the
 * status bar scrim. When a swatch is missing, each falls back to an app colour resource.
 */
package com.jaltavia.flawless.android.discover;

import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;

import com.jaltavia.flawless.android.R;

final class CategoryPaletteListener implements Palette.PaletteAsyncListener {

    final CategoryResultsFragment fragment;

    CategoryPaletteListener(final CategoryResultsFragment categoryResultsFragment) {
        fragment = categoryResultsFragment;
    }

    @Override
    public void onGenerated(Palette palette) {
        // A null palette leaves both scrims as they were.
        if (palette == null)
            return;

        int secondaryColor = ContextCompat.getColor(fragment.l(), R.color.secondary_text);
        int primaryDarkColor = ContextCompat.getColor(fragment.l(), R.color.colorPrimaryDark);
        fragment.collapsingToolbar.setContentScrimColor(palette.getVibrantColor(secondaryColor));
        fragment.collapsingToolbar.setStatusBarScrimColor(palette.getDarkVibrantColor(primaryDarkColor));
    }
}
