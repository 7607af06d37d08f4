/*
 * Location request that also sends a city name under the city key, next to the user id and
 * coordinates set by LocationRequest.
 */
package com.jaltavia.flawless.android.request;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CityLocationRequest extends LocationRequest {

    @Expose
    @SerializedName("city")
    String city;

    public CityLocationRequest(String userId, Location location, String city) {
        super(userId, location);
        this.city = city;
    }
}
