/*
 * Holds a profile summary for Gson, and each annotated field binds to the JSON key named in its
 * annotation. RealmProfile copies all these fields to and from its cached row, and it sets account
 * through CachedProfile.
 */
package com.jaltavia.flawless.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProfileSummary {

	@SerializedName(value = "userBackgroundImage") @Expose public String backgroundImage;
	@SerializedName(value = "userImage") @Expose public String image;
	@SerializedName(value = "location") @Expose public String location;
	@SerializedName(value = "verified") @Expose public String verified;
	@SerializedName(value = "countPhotos") @Expose public Integer photoCount;
	@SerializedName(value = "countProducts") @Expose public Integer productCount;
	@SerializedName(value = "countFollowers") @Expose public Integer followerCount;
	@SerializedName(value = "username") @Expose public String username;
	@SerializedName(value = "short_bio") @Expose public String shortBio;
	@SerializedName(value = "published_at") @Expose public String publishedAt;
	/**
	 * Unlike the other fields, this has no SerializedName or Expose annotation. RealmProfile fills
	 * it from, and saves it as, a CachedProfile.
	 */
	public UserAccount account;

}
