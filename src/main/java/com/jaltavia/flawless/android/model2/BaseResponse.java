package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic response which contains status and error message
 */

public class BaseResponse {
    /**
     * Boxed so that a reply without "success" leaves it null rather than false.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
}
