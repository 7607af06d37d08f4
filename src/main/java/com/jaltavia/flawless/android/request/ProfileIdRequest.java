/*
 * Signed request holding only a profileId key, with no user id; the no-argument constructor leaves
 * it null, and the other sets it directly.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.SignedBase;

public final class ProfileIdRequest extends SignedBase {

    @Expose
    @SerializedName("profileId")
    private String profileId;

    public ProfileIdRequest() {
    }

    public ProfileIdRequest(String profileId) {
        this.profileId = profileId;
    }
}
