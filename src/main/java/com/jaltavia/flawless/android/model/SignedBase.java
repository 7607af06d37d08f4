/*
 * Superclass that gives the request bodies extending it a signature field with a preset default
 * value.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.SerializedName;

public class SignedBase {
    @SerializedName("signature") String signature = "YOUR_API_SIGNATURE";
}
