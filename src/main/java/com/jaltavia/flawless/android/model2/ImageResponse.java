/*
 * Gson model of an image upload reply, holding the image URL and background image that
 * UploadProfileSubscriber reads. It also has a private ColorSwatch palette.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.ColorSwatch;

import java.util.List;

public final class ImageResponse extends BaseResponse {
    @SerializedName("img_url")
    @Expose
    public String imgUrl;
    @SerializedName("palette")
    @Expose
    private List<ColorSwatch> palette = null;
    @SerializedName("userBackgroundImage")
    @Expose
    public String userBackgroundImage;
}
