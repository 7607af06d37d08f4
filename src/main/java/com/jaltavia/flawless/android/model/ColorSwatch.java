/*
 * One detected color for Gson to serialize: a hex string plus a priority, both set once by the
 * constructor and never exposed through accessors.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ColorSwatch {
    @SerializedName("color_hex")
    @Expose
    private String colorHex;

    @SerializedName("color_priority")
    @Expose
    private Integer colorPriority;

    public ColorSwatch(String colorHex, int colorPriority) {
        this.colorHex = colorHex;
        this.colorPriority = colorPriority;
    }
}
