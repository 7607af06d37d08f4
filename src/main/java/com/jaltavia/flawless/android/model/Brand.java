/*
 * Gson mapping of a brand record: a name, an id and a creation time, each kept as a raw JSON
 * string.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Brand {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("created_time")
    @Expose
    public String createdTime;
}
