// Stand-in for Glide's entry point (com.a.a.g_2): with(...) gives a request manager whose load(...) starts a d_2 request.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.support.v4.b.p;

public class g_2 {
    /** The screen the images are for; results that arrive after it is destroyed are dropped. */
    final Activity owner;

    g_2(Context context) {
        owner = context instanceof Activity ? (Activity) context : null;
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }

    public static g_2 a(p fragment) {
        return new g_2(fragment.l());
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    /** Loads an http(s) URL, a file path or a content/file URI. */
    public d_2 a(String model) {
        return new d_2(owner, model);
    }

    /** Loads a drawable resource. */
    public d_2 a(Integer resourceId) {
        return new d_2(owner, resourceId);
    }

    /** Starts a request for a model of the given type; d_2.b(File) then names the model. */
    public d_2 a(Class<?> modelClass) {
        return new d_2(owner, null);
    }
}
