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

    /** Forgets every binding (called once when the app starts). */
    public static synchronized void e() {
        CURRENT.clear();
    }
}
