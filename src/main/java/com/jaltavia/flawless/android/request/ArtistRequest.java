/*
 * Request that sends an artist_secret value next to the user_id that BaseUserRequest carries.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ArtistRequest extends BaseUserRequest {

    @Expose
    @SerializedName("artist_secret")
    private String artistSecret;

    public ArtistRequest(String userId, String artistSecret) {
        super(userId);
        this.artistSecret = artistSecret;
    }
}
