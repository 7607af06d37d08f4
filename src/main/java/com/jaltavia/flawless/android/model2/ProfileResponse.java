/*
 * Gson model of a user profile reply that adds first name, last name, user image, and the user_id
 * key mapped to userId onto BaseResponse.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProfileResponse extends BaseResponse {
    @SerializedName("lastName")
    @Expose
    public String lastName;
    @SerializedName("firstName")
    @Expose
    public String firstName;
    @SerializedName("userImage")
    @Expose
    public String userImage;
    @SerializedName("user_id")
    @Expose
    public String userId;
}
