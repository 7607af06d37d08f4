/*
 * Gson model that unwraps the user key into a UserAccount; SettingsSubscriber passes it to its
 * callback unchanged.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.UserAccount;

public final class UserResponse {
    @SerializedName("user")
    @Expose
    public UserAccount user;
}
