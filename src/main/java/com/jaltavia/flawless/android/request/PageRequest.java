/*
 * Sends a page number with the user id; a page of zero or below leaves the int at its default of
 * 0.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PageRequest extends BaseUserRequest {

    @Expose
    @SerializedName("page")
    private int page;

    public PageRequest(String userId, int page) {
        super(userId);
        if (page > 0) this.page = page;
    }
}
