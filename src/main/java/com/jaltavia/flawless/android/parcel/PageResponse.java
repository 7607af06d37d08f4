/*
 * Top-level Gson result that carries the Page list together with the success and published_at
 * strings. pages starts as an empty list, so it stays non-null when the JSON omits that key.
 */
package com.jaltavia.flawless.android.parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class PageResponse {

	@SerializedName(value = "pages") @Expose public List<Page> pages = new ArrayList<>();
	@SerializedName(value = "success") @Expose private String success;
	@SerializedName(value = "published_at") @Expose private String publishedAt;

	@Override
	public String toString() {
		return "ClassPojo [pages = " + pages + ", success = " + success + ", published_at = " + publishedAt + "]";
	}
}
