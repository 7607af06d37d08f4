/*
 * Adds a locale key to the user_id request; it is not final because SearchRequest extends it.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocaleRequest extends BaseUserRequest {

    @Expose
    @SerializedName("locale")
    private String locale;

    public LocaleRequest(String userId, String locale) {
        super(userId);
        this.locale = locale;
    }
}
