/*
 * Glide callback for the photo load. On success it stores the bitmap in the fragment and starts
 * asynchronous Palette generation, whose result goes to PaletteGenerateListener. On failure it
 * only dismisses the progress dialog.
 */
package com.jaltavia.flawless.android.match;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.RequestListener;

final class PhotoLoadListener implements RequestListener
{
    final PaletteResultFragment fragment;

    PhotoLoadListener(final PaletteResultFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final boolean onException(final Exception exception)
    {
        fragment.dismissProgressDialog();
        // Returning false lets Glide go on with its normal failure handling.
        return false;
    }


    @Override
    public final boolean onResourceReady(final Object resource)
    {
        // initiate Palette generation
        fragment.sourceBitmap = (Bitmap) resource;
        final Palette.PaletteAsyncListener callback = new PaletteGenerateListener(fragment);
        if (fragment.sourceBitmap != null && !fragment.sourceBitmap.isRecycled())
        {
            // With filters and region cleared, every pixel of the whole bitmap counts toward the
            // swatches.
            Palette
                .from(fragment.sourceBitmap)
                .clearFilters()
                .clearRegion()
                .generate(callback);

        }
        // Returning false lets Glide still set the bitmap into paletteImageView.
        return false;
    }
}
