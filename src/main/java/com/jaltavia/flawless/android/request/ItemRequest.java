/*
 * Request that sends an item_id key alongside the user_id inherited from BaseUserRequest, both
 * stored as given.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ItemRequest extends BaseUserRequest {

    @Expose
    @SerializedName("item_id")
    private String itemId;

    public ItemRequest(String userId, String itemId) {
        super(userId);
        this.itemId = itemId;
    }
}
