/*
 * Gson model that maps the singular JSON key item to a list of Product on top of BaseResponse.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Response which contains list of products
 */

public final class ItemsResponse extends BaseResponse {
    @SerializedName("item")
    @Expose
    public List<Product> items;

    public ItemsResponse() {
        // Defaults to an empty list so a reply lacking item yields zero products rather than null.
        this.items = new ArrayList<>();
    }
}
