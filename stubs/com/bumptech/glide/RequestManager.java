// Stand-in for Glide's RequestManager: load(...) starts a DrawableTypeRequest.
package com.bumptech.glide;

import android.app.Activity;

public class RequestManager {
    /** The screen the images are for; results that arrive after it is destroyed are dropped. */
    final Activity owner;

    RequestManager(Activity owner) {
        this.owner = owner;
    }

    /** Loads an http(s) URL, a file path or a content/file URI. */
    public DrawableTypeRequest load(String model) {
        return new DrawableTypeRequest(owner, model);
    }

    /** Loads a drawable resource. */
    public DrawableTypeRequest load(Integer resourceId) {
        return new DrawableTypeRequest(owner, resourceId);
    }

    /** Starts a request for a model of the given type; DrawableTypeRequest.load(File) then names the model. */
    public DrawableTypeRequest from(Class<?> modelClass) {
        // modelClass is ignored, and without a later load(File) the load fails with an
        // IOException.
        return new DrawableTypeRequest(owner, null);
    }
}
