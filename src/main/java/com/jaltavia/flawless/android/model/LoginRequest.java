/*
 * Login body: an email, a password and the inherited signature, which Gson writes under their
 * SerializedName keys.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.SerializedName;

public final class LoginRequest extends SignedBase {
    @SerializedName("email")
    String email;
    @SerializedName("password")
    String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
