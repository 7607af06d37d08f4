/*
 * Gson model that adds a products list of ProductBase to BaseResponse; unlike ProductResponse, it
 * is not parcelable.
 */
package com.jaltavia.flawless.android.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.ProductBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Response which contains list of products
 */

public final class ProductsResponse extends BaseResponse {
    @SerializedName("products")
    @Expose
    public List<ProductBase> products;

    public ProductsResponse() {
        // Empty by default so a reply without products gives an empty list rather than null.
        this.products = new ArrayList<>();
    }
}
