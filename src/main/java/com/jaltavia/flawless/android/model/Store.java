/*
 * Gson mapping of a store: its identity, street address, coordinates kept as strings, image,
 * distance, a check-in flag and a phone number.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Store {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("street_1")
    @Expose
    public String street1;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("state")
    @Expose
    public String state;

    @SerializedName("zip")
    @Expose
    public String zip;

    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("image")
    @Expose
    public String image;

    /**
     * distance and showCheckin are boxed, so they stay null when the JSON omits them, where a
     * primitive would default to zero or false.
     */
    @SerializedName("distance")
    @Expose
    public Double distance;

    @SerializedName("show_checkin")
    @Expose
    public Boolean showCheckin;

    @SerializedName("phone")
    @Expose
    public String phone;
}
