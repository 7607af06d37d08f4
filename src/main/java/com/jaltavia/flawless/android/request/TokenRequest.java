/*
 * Request that sends a token with the user id, plus an android key that its one constructor sets
 * to 1.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TokenRequest extends BaseUserRequest {

    @Expose
    @SerializedName("token")
    String token;

    @Expose
    @SerializedName("android")
    private int platformCode;

    public TokenRequest(String userId, String token) {
        super(userId);
        this.token = token;
        this.platformCode = 1;
    }
}
