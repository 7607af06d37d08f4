/*
 * Request body tagging a user with a color and a category; Gson writes user_id, color and category
 * along with the signature inherited from SignedBase.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Tagged extends SignedBase {
    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("category")
    @Expose
    private String category;

    public Tagged(String userId, String color, String category) {
        this.userId = userId;
        this.color = color;
        this.category = category;
    }
}
