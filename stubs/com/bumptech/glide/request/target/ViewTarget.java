// Stand-in for Glide's ViewTarget: remembers each ImageView's latest request so late results of older ones are dropped.
package com.bumptech.glide.request.target;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public final class ViewTarget {
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private ViewTarget() {
    }

    public static synchronized void setRequest(ImageView view, Object request) {
        CURRENT.put(view, request);
    }

    public static synchronized Object getRequest(ImageView view) {
        return CURRENT.get(view);
    }

    /**
     * Names the view tag that holds the requests (called once when the app starts); the stand-in
     * keeps them in its own map instead and empties it here.
     */
    public static synchronized void setTagId(int tagId) {
        // tagId is ignored, whereas Glide throws when the id is set twice or after a view target
        // was used.
        CURRENT.clear();
    }
}
