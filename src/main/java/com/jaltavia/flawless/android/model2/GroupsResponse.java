/*
 * Gson model that adds a groups list of Section to the success and message fields of BaseResponse.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Response which contains list of categories (Groups)
 */
public final class GroupsResponse extends BaseResponse {
    @SerializedName("groups")
    @Expose
    public List<Section> groups;

    public GroupsResponse() {
        // Pre-filled with an empty list so a reply without the groups key yields no groups instead
        // of null.
        this.groups = new ArrayList<>();
    }
}
