/*
 * Request that adds a photo id, sent under the camel-case key photoId, to the user_id carried by
 * BaseUserRequest.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PhotoRequest extends BaseUserRequest {

    @Expose
    @SerializedName("photoId")
    private String photoId;

    public PhotoRequest(String userId, String photoId) {
        super(userId);
        this.photoId = photoId;
    }
}
