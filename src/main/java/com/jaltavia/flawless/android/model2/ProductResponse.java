/*
 * Gson model of a product list reply that can also travel in an Android Parcel. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order: products, collection,
 * fromCache, lipstickCopy and showOnboardingButton. Nullable fields get a marker byte first so
 * null survives the round trip. message is not written to the parcel, so a copy rebuilt from a
 * Parcel has a null message.
 */
package com.jaltavia.flawless.android.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.model.ProductBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Response which contains list of products
 */

public final class ProductResponse implements Parcelable {
    @SerializedName("products")
    @Expose
    public List<ProductBase> products;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("collection")
    @Expose
    private Object collection;
    @SerializedName("from_cache")
    @Expose
    private Boolean fromCache;
    @SerializedName("custom_lipstick_copy")
    @Expose
    private String lipstickCopy;
    @SerializedName("showOnboardingButton")
    @Expose
    public Boolean showOnboardingButton;

    protected ProductResponse(Parcel in) {
        products = new ArrayList<>();
        // Byte 0x01 means a list follows; any other value, including the 0x00 written for null,
        // leaves products null.
        if (in.readByte() == 0x01) {
            products = new ArrayList<ProductBase>();
            in.readList(products, ProductBase.class.getClassLoader());
        } else {
            products = null;
        }
        collection = in.readValue(Object.class.getClassLoader());
        byte fromCacheVal = in.readByte();
        // Three-state decode: 0x02 gives null, 0x00 gives false and any other value true; a
        // written true arrives as 0x01 and reads back true.
        fromCache = fromCacheVal == 0x02 ? null : fromCacheVal != 0x00;
        lipstickCopy = in.readString();
        byte showOnboardingButtonVal = in.readByte();
        // Same three-state decode as fromCache, read after lipstickCopy to match the write order.
        showOnboardingButton = showOnboardingButtonVal == 0x02 ? null : showOnboardingButtonVal != 0x00;
    }

    @Override
    public final int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes first so the reader knows whether writeList output follows.
        if (products == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(products);
        }
        dest.writeValue(collection);
        // 0x02 marks null, distinct from the 0x00 used for false, so the Boolean keeps all three
        // states.
        if (fromCache == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (fromCache ? 0x01 : 0x00));
        }
        dest.writeString(lipstickCopy);
        if (showOnboardingButton == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (showOnboardingButton ? 0x01 : 0x00));
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<ProductResponse> CREATOR = new Creator<ProductResponse>() {
        @Override
        public final ProductResponse createFromParcel(Parcel in) {
            return new ProductResponse(in);
        }

        @Override
        public final ProductResponse[] newArray(int size) {
            return new ProductResponse[size];
        }
    };

}
