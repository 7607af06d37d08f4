// Stand-in for Glide's RequestListener: told of the failure or the loaded resource.
package com.bumptech.glide.request;

public interface RequestListener {
    /** Returns true when it has handled the failure itself. */
    boolean onException(Exception e);

    /** Gets a Bitmap (after asBitmap()) or a Drawable; returns true when it has shown it itself. */
    boolean onResourceReady(Object resource);
}
