/*
 * Gson mapping of a user's profile and account details, sent with the signature inherited from
 * SignedBase; likes holds Brand records.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class UserProfile extends SignedBase {
    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("first_name")
    @Expose
    public String firstName;

    @SerializedName("last_name")
    @Expose
    public String lastName;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("birthday")
    @Expose
    public String birthday;

    @SerializedName("locale")
    @Expose
    public String locale;

    @SerializedName("timezone")
    @Expose
    public String timezone;

    @SerializedName("likes")
    @Expose
    public ArrayList<Brand> likes;

    @SerializedName("password")
    @Expose
    public String password;

    @SerializedName("zipcode")
    @Expose
    public String zipcode;

    /**
     * note has no SerializedName or Expose, so its JSON key is note, and a Gson set to require
     * Expose leaves it out.
     */
    public String note;
}
