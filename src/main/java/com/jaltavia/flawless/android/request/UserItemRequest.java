/*
 * Sends a user_id and item_id pair directly on SignedBase, declaring its own user_id field instead
 * of inheriting BaseUserRequest's; both values are stored as passed.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.SignedBase;

public final class UserItemRequest extends SignedBase {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("item_id")
    private String itemId;

    public UserItemRequest(String userId, String itemId) {
        this.userId = userId;
        this.itemId = itemId;
    }
}
