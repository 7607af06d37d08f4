/*
 * Realm row that caches a ProfileSummary field for field, storing the nested account as a
 * CachedProfile. toProfileSummary and fromProfileSummary copy the same ten scalar fields in both
 * directions and hand the account to CachedProfile. Both return null for null input. version
 * belongs to the row alone and is set only by setDefaults.
 */
package com.jaltavia.flawless.android.persistence;

import com.jaltavia.flawless.android.model.ProfileSummary;

import io.realm.RealmObject;

public class RealmProfile extends RealmObject {

	/**
	 * Set to 1 on every construction. Neither conversion copies it to or from ProfileSummary.
	 */
	private int version;
	private String backgroundImage;
	private String image;
	private String location;
	private String verified;
	private Integer photoCount;
	private Integer productCount;
	private Integer followerCount;
	private String username;
	private String shortBio;
	private String publishedAt;
	private CachedProfile account;

	/**
	 * Realm requires a public no-argument constructor. Calling setDefaults here also gives rows
	 * built by fromProfileSummary version 1.
	 */
	public RealmProfile() {
		super();
		setDefaults();
	}

	public void setDefaults() {
		this.version = 1;
	}

    /**
     * Builds a detached ProfileSummary from the row's fields, and a null row gives null.
     */
    public static ProfileSummary toProfileSummary(RealmProfile realmProfile) {
		if (realmProfile == null) {
			return null;
		} else {
            ProfileSummary profileSummary = new ProfileSummary();
			profileSummary.backgroundImage = realmProfile.backgroundImage;
			profileSummary.image = realmProfile.image;
			profileSummary.location = realmProfile.location;
			profileSummary.verified = realmProfile.verified;
			profileSummary.photoCount = realmProfile.photoCount;
			profileSummary.productCount = realmProfile.productCount;
			profileSummary.followerCount = realmProfile.followerCount;
			profileSummary.username = realmProfile.username;
			profileSummary.shortBio = realmProfile.shortBio;
			profileSummary.publishedAt = realmProfile.publishedAt;
			// CachedProfile.toDto turns the stored account back into the UserAccount that the
			// summary holds.
			profileSummary.account = CachedProfile.toDto(realmProfile.account);
			return profileSummary;
		}
	}

	/**
	 * Builds a new row from a summary, and a null summary gives null. A RealmObject made with new
	 * stays unmanaged until it is copied into a Realm.
	 */
	public static RealmProfile fromProfileSummary(ProfileSummary profileSummary) {
		if (profileSummary == null) {
			return null;
		} else {
            RealmProfile realmProfile = new RealmProfile();
			realmProfile.backgroundImage = profileSummary.backgroundImage;
			realmProfile.image = profileSummary.image;
			realmProfile.location = profileSummary.location;
			realmProfile.verified = profileSummary.verified;
			realmProfile.photoCount = profileSummary.photoCount;
			realmProfile.productCount = profileSummary.productCount;
			realmProfile.followerCount = profileSummary.followerCount;
			realmProfile.username = profileSummary.username;
			realmProfile.shortBio = profileSummary.shortBio;
			realmProfile.publishedAt = profileSummary.publishedAt;
			realmProfile.account = CachedProfile.fromDto(profileSummary.account);
			return realmProfile;
		}
	}
}
