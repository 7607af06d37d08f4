/*
 * Base request that adds a user_id key to SignedBase; subclasses pass the id through the
 * one-argument constructor and add their own keys.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.SignedBase;

public class BaseUserRequest extends SignedBase {

    @Expose
    @SerializedName("user_id")
    public String userId;

    public BaseUserRequest() {
    }

    public BaseUserRequest(String userId) {
        this.userId = userId;
    }
}
