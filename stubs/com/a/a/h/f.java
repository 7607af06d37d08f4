// Stand-in for Glide's RequestListener (com.a.a.h.f): told of the failure or the loaded resource.
package com.a.a.h;

public interface f {
    /** Returns true when it has handled the failure itself. */
    boolean a(Exception e);

    /** Gets a Bitmap (after c()) or a Drawable; returns true when it has shown it itself. */
    boolean a(Object resource);
}
