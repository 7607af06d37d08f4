// Stand-in for Glide's ViewTarget (com.a.a.h.b.k): remembers each ImageView's latest request so late results of older ones are dropped.
package com.a.a.h.b;

import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public final class k {
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private k() {
    }

    public static synchronized void a(ImageView view, Object request) {
        CURRENT.put(view, request);
    }

    public static synchronized Object b(ImageView view) {
        return CURRENT.get(view);
    }

    /** Forgets every binding (called once when the app starts). */
    public static synchronized void e() {
        CURRENT.clear();
    }
}
