/*
 * Post carrying the colors detected in an image. Post's constructor records the user, the title,
 * the image and a GMT timestamp taken at creation, and this class adds the swatch list under
 * app_detected_colors.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoColors extends Post {

    private static final String TAG = PhotoColors.class.getSimpleName();

    @SerializedName("app_detected_colors")
    @Expose
    private List<ColorSwatch> appDetectedColors = null;

    public PhotoColors(String userId, String title, String image, List<ColorSwatch> appDetectedColors) {
        super(userId, title, image);
        this.appDetectedColors = appDetectedColors;
    }
}
