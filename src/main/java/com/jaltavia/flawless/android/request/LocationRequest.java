/*
 * Sends the latitude and longitude taken from an android.location.Location, with the user id and
 * an android int key.
 */
package com.jaltavia.flawless.android.request;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationRequest extends BaseUserRequest {

    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    @Expose
    @SerializedName("android")
    private int debugFlag;

    /**
     * Reading the coordinates throws NullPointerException for a null location; the android value
     * is 0 because "release" never equals "debug".
     */
    public LocationRequest(String userId, Location location) {
        super(userId);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // 1 only for debug builds
        debugFlag = "release".equals("debug") ? 1 : 0;
    }
}
