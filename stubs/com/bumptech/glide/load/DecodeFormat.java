// Stand-in for Glide's DecodeFormat: the bitmap configuration images are decoded to.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public enum DecodeFormat {
    /**
     * PREFER_RGB_565 is absent here.
     */
    PREFER_ARGB_8888(Bitmap.Config.ARGB_8888);

    public final Bitmap.Config config;

    DecodeFormat(Bitmap.Config config) {
        this.config = config;
    }
}
