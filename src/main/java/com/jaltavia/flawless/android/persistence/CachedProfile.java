/*
 * Realm-stored copy of a UserAccount, with two static converters that move its values into and out
 * of the stored form. fromDto builds a new CachedProfile by calling one setter per account field.
 * toDto reads the same slots back through the getters into a new UserAccount. The pairing goes by
 * position and does not follow the names: firstName is kept in displayName, email in locale,
 * emailVerified in pageCount, and so on. Both converters return null for a null argument.
 */
package com.jaltavia.flawless.android.persistence;

import com.jaltavia.flawless.android.model.UserAccount;

import io.realm.RealmObject;

/**
 * As a RealmObject, its instance fields are the stored columns, and it is built through the public
 * no-argument constructor.
 */
public class CachedProfile extends RealmObject {

    /**
     * Carries UserAccount.id in both directions.
     */
    private String identifier;
    private String displayName;
    private String photoUrl;
    private String locale;
    /**
     * Holds the account's emailVerified value, as rank holds mobileVerified; these are the only
     * two Integer columns.
     */
    private Integer pageCount;
    private String city;
    private Integer rank;
    private String category;
    private String brand;
    private String description;
    private String language;
    private String country;
    private String region;
    private String timezone;
    private String website;
    private String bio;
    /**
     * status and updatedAt are set by neither converter, so a profile built by fromDto leaves them
     * null, and toDto never reads them.
     */
    private String status;
    private String createdAt;
    private String updatedAt;
    private String sourceUrl;
    private String deletedAt;

    /**
     * Realm needs this public no-argument constructor to create instances, and fromDto uses it
     * too.
     */
    public CachedProfile() {
    }

    /**
     * Builds a new UserAccount and fills 19 of its fields from the getters, each from the slot
     * fromDto wrote it to, so fromDto followed by toDto gives back the same values under the same
     * account fields. For example, an account with firstName "A" is stored with displayName "A"
     * and comes back with firstName "A". Account fields not assigned here keep whatever a new
     * UserAccount starts with.
     */
    public static UserAccount toDto(CachedProfile cachedProfile) {
        UserAccount userAccount;
        if (cachedProfile == null) {
            userAccount = null;
        }
        else {
            userAccount = new UserAccount();

            userAccount.id = cachedProfile.getIdentifier();
            userAccount.firstName = cachedProfile.getDisplayName();
            userAccount.lastName = cachedProfile.getPhotoUrl();
            userAccount.email = cachedProfile.getLocale();
            userAccount.emailVerified = cachedProfile.getPageCount();
            userAccount.mobile = cachedProfile.getCity();
            userAccount.mobileVerified = cachedProfile.getRank();
            userAccount.gender = cachedProfile.getCategory();
            userAccount.birthday = cachedProfile.getBrand();
            userAccount.facebookId = cachedProfile.getDescription();
            userAccount.retailerColorId = cachedProfile.getLanguage();
            userAccount.hairColor = cachedProfile.getCountry();
            userAccount.eyeColor = cachedProfile.getRegion();
            userAccount.shortBio = cachedProfile.getTimezone();
            userAccount.zipcode = cachedProfile.getWebsite();
            userAccount.inviteUrl = cachedProfile.getBio();
            userAccount.alertSms = cachedProfile.getCreatedAt();
            userAccount.alertPush = cachedProfile.getSourceUrl();
            userAccount.location = cachedProfile.getDeletedAt();
        }
        return userAccount;
    }


    /**
     * Mirror of toDto: it creates the profile with new and copies each listed account field
     * through its setter. The returned object is not stored in Realm here; it is kept only once it
     * is handed to Realm.
     */
    public static CachedProfile fromDto(UserAccount userAccount) {
        CachedProfile cachedProfile;
        if (userAccount == null) {
            cachedProfile = null;
        }
        else {
            cachedProfile = new CachedProfile();

            cachedProfile.setIdentifier(userAccount.id);
            cachedProfile.setDisplayName(userAccount.firstName);
            cachedProfile.setPhotoUrl(userAccount.lastName);
            cachedProfile.setLocale(userAccount.email);
            cachedProfile.setPageCount(userAccount.emailVerified);
            cachedProfile.setCity(userAccount.mobile);
            cachedProfile.setRank(userAccount.mobileVerified);
            cachedProfile.setCategory(userAccount.gender);
            cachedProfile.setBrand(userAccount.birthday);
            cachedProfile.setDescription(userAccount.facebookId);
            cachedProfile.setLanguage(userAccount.retailerColorId);
            cachedProfile.setCountry(userAccount.hairColor);
            cachedProfile.setRegion(userAccount.eyeColor);
            cachedProfile.setTimezone(userAccount.shortBio);
            cachedProfile.setWebsite(userAccount.zipcode);
            cachedProfile.setBio(userAccount.inviteUrl);
            cachedProfile.setCreatedAt(userAccount.alertSms);
            cachedProfile.setSourceUrl(userAccount.alertPush);
            cachedProfile.setDeletedAt(userAccount.location);
        }
        return cachedProfile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrand() {
        return brand;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDescription() {
        return description;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRegion() {
        return region;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBio() {
        return bio;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getRank() {
        return rank;
    }

    /**
     * Called by neither converter, so status changes only through setStatus.
     */
    public String getStatus() {
        return status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * Like getStatus, this is outside the converters' mapping.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Read by toDto into UserAccount.location, the last value it copies.
     */
    public String getDeletedAt() {
        return deletedAt;
    }

}
