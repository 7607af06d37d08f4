/*
 * Colours the collapsing toolbar from the Palette of the city image: the vibrant swatch goes to
 * the content scrim and the dark vibrant swatch to the status bar scrim.
 */
package com.jaltavia.flawless.android.city;

import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;

import com.jaltavia.flawless.android.R;

final class PaletteListener implements Palette.PaletteAsyncListener {
    final MyCityFragment fragment;

    PaletteListener(MyCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGenerated(Palette palette) {
        if (palette != null) {
            // The fallback colours are used when the palette has no swatch of that kind.
            int contentScrimFallback = ContextCompat.getColor(fragment.l(), R.color.secondary_text);
            int statusBarScrimFallback = ContextCompat.getColor(fragment.l(), R.color.colorPrimaryDark);
            fragment.collapsingToolbar.setContentScrimColor(palette.getVibrantColor(contentScrimFallback));
            fragment.collapsingToolbar.setStatusBarScrimColor(palette.getDarkVibrantColor(statusBarScrimFallback));
        }
    }
}
