/*
 * Gson mapping of a named item whose image URL comes from the JSON key imgUrl.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SectionItem {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("imgUrl")
    @Expose
    public String imageUrl;
}
