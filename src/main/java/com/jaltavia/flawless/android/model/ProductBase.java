/*
 * Core product fields that Gson fills from JSON and Android parcels; Product extends this class
 * and appends its own fields after these. The Parcel constructor and writeToParcel walk the fields
 * in the same order. They use a 0/1 presence byte for images and colorMatch and a three-state byte
 * for isLiked, while plain strings rely on Parcel's own null handling.
 */
package com.jaltavia.flawless.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductBase implements Parcelable {
    /**
     * Creates a ProductBase only; Product supplies its own CREATOR to rebuild the subclass.
     */
    public static final Creator<ProductBase> CREATOR = new Creator<ProductBase>() {
        @Override
        public ProductBase createFromParcel(Parcel in) {
            return new ProductBase(in);
        }

        @Override
        public ProductBase[] newArray(int size) {
            return new ProductBase[size];
        }
    };

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("buy_now")
    @Expose
    public String buyNow;

    @SerializedName("buy_now_url")
    @Expose
    public String buyNowUrl;

    @SerializedName("color_name")
    @Expose
    public String colorName;

    /**
     * Starts as an empty list, so an instance from the no-argument constructor has a non-null
     * images list; the Parcel constructor can set it to null.
     */
    @SerializedName("images")
    @Expose
    public List<String> images = new ArrayList<>();

    @SerializedName("price")
    @Expose
    public String price;

    @SerializedName("price_formatted")
    @Expose
    public String priceFormatted;

    @SerializedName("price_currency")
    @Expose
    public String priceCurrency;

    @SerializedName("product_name")
    @Expose
    public String productName;

    @SerializedName("color_match")
    @Expose
    public Double colorMatch;

    @SerializedName("category")
    @Expose
    public String category;

    @SerializedName("is_liked")
    @Expose
    public Boolean isLiked;

    /**
     * Reads only up to isLiked; subclasses call it first and continue reading from the same
     * position.
     */
    protected ProductBase(Parcel in) {
        id = in.readString();
        buyNow = in.readString();
        buyNowUrl = in.readString();
        colorName = in.readString();
        // Marker 1 means a list was written, and it is read into a new ArrayList; any other
        // marker, normally 0, restores null.
        if (in.readByte() == 0x01) {
            images = new ArrayList<>();
            in.readList(images, String.class.getClassLoader());
        } else {
            images = null;
        }
        price = in.readString();
        priceFormatted = in.readString();
        priceCurrency = in.readString();
        productName = in.readString();
        if (in.readByte() == 0x00) {
            colorMatch = null;
        } else {
            colorMatch = in.readDouble();
        }
        category = in.readString();
        byte isLikedVal = in.readByte();
        // 0x02 restores null, 0x00 restores false and anything else restores true.
        isLiked = isLikedVal == 0x02 ? null : isLikedVal != 0x00;
    }

    public ProductBase() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this first, so anything appended here changes where their fields begin, and
     * the constructor must change in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(buyNow);
        dest.writeString(buyNowUrl);
        dest.writeString(colorName);
        if (images == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(images);
        }
        dest.writeString(price);
        dest.writeString(priceFormatted);
        dest.writeString(priceCurrency);
        dest.writeString(productName);
        if (colorMatch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(colorMatch);
        }
        dest.writeString(category);
        if (isLiked == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isLiked ? 0x01 : 0x00));
        }
    }
}
