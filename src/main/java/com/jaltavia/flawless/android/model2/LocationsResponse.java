/*
 * Gson model holding the Store list under the locations key; it stays null when the key is absent.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.Store;

import java.util.List;

public final class LocationsResponse {
    @SerializedName("locations")
    @Expose
    public List<Store> locations = null;
}
