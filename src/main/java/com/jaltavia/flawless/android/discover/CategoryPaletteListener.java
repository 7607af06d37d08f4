package com.jaltavia.flawless.android.discover;

import android.support.v4.content.a_2;
import android.support.v7.d.b_2;

import com.jaltavia.flawless.android.R;

final class CategoryPaletteListener implements b_2.c_2 {

    final CategoryResultsFragment fragment;

    CategoryPaletteListener(final CategoryResultsFragment categoryResultsFragment) {
        fragment = categoryResultsFragment;
    }

    @Override
    public void a(b_2 palette) {
        // A null result leaves the toolbar's current scrim colors unchanged.
        if (palette == null)
            return;

        int secondaryColor = a_2.c(fragment.l(), R.color.secondary_text);
        int primaryDarkColor = a_2.c(fragment.l(), R.color.colorPrimaryDark);
        // secondary_text is passed in for the content scrim and colorPrimaryDark for the
        // status-bar scrim.
        fragment.collapsingToolbar.setContentScrimColor(palette.a(secondaryColor));
        fragment.collapsingToolbar.setStatusBarScrimColor(palette.b(primaryDarkColor));
    }
}
