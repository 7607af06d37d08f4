/*
 * Gson mapping of a group of items under a heading, with an items list that starts empty until
 * JSON replaces it.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class Section {
    @SerializedName("heading")
    @Expose
    public String heading;

    @SerializedName("items")
    @Expose
    public List<SectionItem> items = new ArrayList<>();
}
