/*
 * Gson model for the items list of Look; PhotoController and PhotoUploadSubscriber check it for
 * null before use.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.Look;

import java.util.List;

public final class PhotoListResponse {
    @SerializedName("items")
    @Expose
    public List<Look> items = null;
}
