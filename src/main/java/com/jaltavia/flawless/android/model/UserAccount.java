/*
 * Holds a user's account for Gson, and each field binds to the snake_case JSON key in its
 * annotation. It extends BaseUserRequest, so the inherited request fields travel with these
 * whenever the object is serialized. CachedProfile converts it to and from a cached form, which
 * RealmProfile uses for the nested account of a ProfileSummary.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.request.BaseUserRequest;

public final class UserAccount extends BaseUserRequest {

    /**
     * The account id, from the JSON "id" key; the inherited userId is sent as "user_id".
     */
    @SerializedName(value = "id") @Expose public String id;
    @SerializedName(value = "first_name") @Expose public String firstName;
    @SerializedName(value = "last_name") @Expose public String lastName;
    @SerializedName(value = "email") @Expose public String email;
    /**
     * The verification flags are Integers rather than ints, so a missing key leaves them null
     * instead of 0.
     */
    @SerializedName(value = "email_verified") @Expose public Integer emailVerified;
    @SerializedName(value = "mobile") @Expose public String mobile;
    @SerializedName(value = "mobile_verified") @Expose public Integer mobileVerified;
    @SerializedName(value = "gender") @Expose public String gender;
    @SerializedName(value = "birthday") @Expose public String birthday;
    @SerializedName(value = "facebook_id") @Expose public String facebookId;
    /**
     * The field name does not match its JSON key. Renaming the field is harmless, but changing the
     * key breaks the binding to the server value.
     */
    @SerializedName(value = "sephora_color_id") @Expose public String retailerColorId;
    @SerializedName(value = "color_hair") @Expose public String hairColor;
    @SerializedName(value = "color_eyes") @Expose public String eyeColor;
    @SerializedName(value = "short_bio") @Expose public String shortBio;
    @SerializedName(value = "zipcode") @Expose public String zipcode;
    @SerializedName(value = "invite_url") @Expose public String inviteUrl;
    /**
     * Alert settings stay as the strings the JSON carries and are not parsed into booleans.
     */
    @SerializedName(value = "alert_sms") @Expose public String alertSms;
    @SerializedName(value = "alert_push") @Expose public String alertPush;
    @SerializedName(value = "location") @Expose public String location;

}
