/*
 * Handles the result of the Glide load of the city background image. On failure and on success
 * alike it ends loading and shows the content. On success it also fades the heading in and, for a
 * usable bitmap, starts Palette to recolour the toolbar.
 */
package com.jaltavia.flawless.android.city;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestListener;

final class CityImageListener implements RequestListener {
    final MyCityFragment fragment;
    final LinearLayout contentLayout;
    final LinearLayout headingLayout;

    CityImageListener(MyCityFragment fragment, LinearLayout contentLayout, LinearLayout headingLayout) {
        this.fragment = fragment;
        this.contentLayout = contentLayout;
        this.headingLayout = headingLayout;
    }

    @Override
    public final boolean onException(Exception e) {
        Log.e(MyCityFragment.TAG, "glide onexception " + e.getMessage());
        // Without the image the content still shows, on the toolbar's current colours.
        this.fragment.hideLoading();
        this.contentLayout.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's own handling of the failure in place.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object o) {
        Bitmap bitmap = (Bitmap) o;
        // Both paths hide loading and reveal the content.
        this.fragment.hideLoading();
        this.contentLayout.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 first so the heading fades in from invisible rather than animating
        // from its current alpha.
        this.headingLayout.setAlpha(0.0f);
        this.headingLayout.animate().alpha(1.0f);
        PaletteListener listener = new PaletteListener(this.fragment);
        // Palette reads the bitmap's pixels, so a null or recycled bitmap skips generation and the
        // toolbar keeps its current colours.
        if (!(bitmap == null || bitmap.isRecycled() || this.fragment.l() == null)) {
            // Generation runs asynchronously and delivers its result to
            // PaletteListener.onGenerated.
            Palette.from(bitmap).generate(listener);
        }
        return false;
    }
}
