/*
 * Gson model for a banner reply, each field mapped from the JSON key of the same name; the Boolean
 * success stays null when its key is absent.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BannerResponse {
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("backgroundImageUrl")
    @Expose
    public String backgroundImageUrl;
    @SerializedName("heading")
    @Expose
    public String heading;
    @SerializedName("copy")
    @Expose
    public String copy;
}
