/*
 * Request body linking a user to an item: the user id goes to BaseUserRequest's constructor, and
 * Gson serializes type and item_id from the other two arguments.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.request.BaseUserRequest;

public final class ItemLink extends BaseUserRequest {
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("item_id")
    @Expose
    private String itemId;

    public ItemLink(String userId, String type, String itemId) {
        super(userId);
        this.type = type;
        this.itemId = itemId;
    }
}
