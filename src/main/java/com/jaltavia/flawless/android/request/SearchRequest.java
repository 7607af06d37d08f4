/*
 * Search request that sends terms, category, brand and page on top of the user_id and locale
 * carried by LocaleRequest; the constructor passes userId and locale up first.
 */
package com.jaltavia.flawless.android.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SearchRequest extends LocaleRequest {

    @Expose
    @SerializedName("terms")
    private String terms;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("brand")
    private String brand;
    @Expose
    @SerializedName("page")
    private int page;

    public SearchRequest(String userId, String terms, String category, String brand, String locale, int page) {
        super(userId, locale);
        this.terms = terms;
        this.category = category;
        this.brand = brand;
        // A page of 0 or less, such as -2, is skipped, so page stays at 0.
        if (page > 0) this.page = page;
    }
}
