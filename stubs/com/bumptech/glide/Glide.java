// Stand-in for Glide's entry point: with(...) gives a RequestManager for the screen the images are for.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context instanceof Activity ? (Activity) context : null);
    }

    public static RequestManager with(Fragment fragment) {
        return with(fragment.l());
    }
}
