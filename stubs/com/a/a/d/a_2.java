// Stand-in for Glide's DecodeFormat (com.a.a.d.a_2): the bitmap configuration images are decoded to.
package com.a.a.d;

import android.graphics.Bitmap;

public enum a_2 {
    PREFER_ARGB_8888(Bitmap.Config.ARGB_8888);

    public final Bitmap.Config config;

    a_2(Bitmap.Config config) {
        this.config = config;
    }
}
