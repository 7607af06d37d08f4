/*
 * Full product record that Gson fills from JSON and Android passes between components as a
 * Parcelable. Its Parcel constructor calls super(in) first and its writeToParcel calls
 * super.writeToParcel first, so the base and subclass fields share one stream in a fixed order.
 * The nullable Integers and nearbyStoreCount each get a 0/1 presence byte, and availableNearby
 * gets a three-state byte.
 */
package com.jaltavia.flawless.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable product. The parcel holds ProductBase's fields first, then the ones declared here.
 */
public final class Product extends ProductBase implements Parcelable {
    /**
     * Typed Creator; a Product parcel needs this one, since ProductBase's Creator would stop after
     * the base fields and return a ProductBase.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Private fields such as brandId have no accessors in this class; other code reaches them only
     * through Gson and the parcel.
     */
    @SerializedName("brand_id")
    @Expose
    private String brandId;

    @SerializedName("brand_name")
    @Expose
    public String brandName;

    @SerializedName("retailer_name")
    @Expose
    public String retailerName;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("create_time")
    @Expose
    private String createTime;

    @SerializedName("is_in_bag")
    @Expose
    private Integer isInBag;

    @SerializedName("share_url")
    @Expose
    private String shareUrl;

    @SerializedName("item_score")
    @Expose
    public Integer itemScore;

    @SerializedName("my_skin_tone_color")
    @Expose
    private String mySkinToneColor;

    @SerializedName("my_skin_tone_rating")
    @Expose
    private String mySkinToneRating;

    @SerializedName("likes")
    @Expose
    public String likes;

    @SerializedName("shares")
    @Expose
    public String shares;

    @SerializedName("product_type")
    @Expose
    public String productType;

    @SerializedName("available_nearby")
    @Expose
    public Boolean availableNearby;

    @SerializedName("nearby_store_count")
    @Expose
    public String nearbyStoreCount;

    /**
     * Runs the base reads before its own; after that, the read order must match writeToParcel line
     * for line.
     */
    protected Product(Parcel in) {
        super(in);
        brandId = in.readString();
        brandName = in.readString();
        retailerName = in.readString();
        description = in.readString();
        createTime = in.readString();
        // Presence byte 0 restores null; otherwise an int follows. For isInBag = 1, the stream
        // holds 0x01 and then 1.
        if (in.readByte() == 0x00) {
            isInBag = null;
        } else {
            isInBag = in.readInt();
        }
        shareUrl = in.readString();
        if (in.readByte() == 0x00) {
            itemScore = null;
        } else {
            itemScore = in.readInt();
        }
        mySkinToneColor = in.readString();
        mySkinToneRating = in.readString();
        likes = in.readString();
        shares = in.readString();
        productType = in.readString();
        // 2 restores null, 0 restores false and any other byte restores true, so a written 0x01
        // reads back as true.
        byte availableNearbyVal = in.readByte();
        availableNearby = availableNearbyVal == 0x02 ? null : availableNearbyVal != 0x00;
        // nearbyStoreCount is wrapped in a presence byte too, so the reader consumes the flag
        // before any string.
        if (in.readByte() == 0x00) {
            nearbyStoreCount = null;
        } else {
            nearbyStoreCount = in.readString();
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first; the subclass part begins right after ProductBase's final
     * isLiked byte.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(retailerName);
        dest.writeString(description);
        dest.writeString(createTime);
        if (isInBag == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(isInBag);
        }
        dest.writeString(shareUrl);
        if (itemScore == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(itemScore);
        }
        dest.writeString(mySkinToneColor);
        dest.writeString(mySkinToneRating);
        dest.writeString(likes);
        dest.writeString(shares);
        dest.writeString(productType);
        // Null uses 0x02 because 0x00 and 0x01 already stand for false and true.
        if (availableNearby == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (availableNearby ? 0x01 : 0x00));
        }
        if (nearbyStoreCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeString(nearbyStoreCount);
        }
    }
}
