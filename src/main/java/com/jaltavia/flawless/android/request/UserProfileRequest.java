/*
 * Profile update request that sends favorite brands, favorite stores, about-me entries and survey
 * questions as four JSON lists, plus an android key set to 1, next to the user_id from
 * BaseUserRequest. It is also Parcelable, so it can pass between Android components. writeToParcel
 * flattens it, and CREATOR rebuilds it through the protected Parcel constructor. The public
 * constructor starts every list empty, while the parcel path can restore a list as null.
 */
package com.jaltavia.flawless.android.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltavia.flawless.android.parcel.IdentifiedValue;
import com.jaltavia.flawless.android.parcel.TitledValue;

import java.util.ArrayList;
import java.util.List;

public final class UserProfileRequest extends BaseUserRequest implements Parcelable {

    /**
     * Initialized at declaration, so a request from the public constructor can take items at once;
     * the Parcel constructor replaces these with new lists or null.
     */
    @Expose
    @SerializedName("favorite_brands")
    public List<IdentifiedValue> favoriteBrands = new ArrayList<>();

    @Expose
    @SerializedName("favorite_stores")
    public List<IdentifiedValue> favoriteStores = new ArrayList<>();

    @Expose
    @SerializedName("about_me")
    public List<TitledValue> aboutMe = new ArrayList<>();

    @Expose
    @SerializedName("survey_questions")
    public List<IdentifiedValue> surveyQuestions = new ArrayList<>();

    /**
     * Set to 1 by the public constructor and restored from the parcel's last int; it is sent as
     * the android key.
     */
    @Expose
    @SerializedName("android")
    private int platformCode;

    public UserProfileRequest(String userId) {
        super(userId);
        platformCode = 1;
    }

    /**
     * Reads must follow writeToParcel exactly: the user id, four flagged lists in the same order,
     * then the int.
     * A 0x01 byte means a list follows. Any other byte leaves that field null, so a null list
     * survives the trip as null rather than empty.
     */
    protected UserProfileRequest(Parcel in) {
        // The implicit super() has already run BaseUserRequest's no-argument constructor and the
        // field initializers, so userId is taken from the parcel's first string, and each list
        // below replaces the empty one made at declaration.
        userId = in.readString();
        if (in.readByte() == 0x01) {
            favoriteBrands = new ArrayList<IdentifiedValue>();
            in.readList(favoriteBrands, IdentifiedValue.class.getClassLoader());
        } else {
            favoriteBrands = null;
        }
        if (in.readByte() == 0x01) {
            favoriteStores = new ArrayList<IdentifiedValue>();
            in.readList(favoriteStores, IdentifiedValue.class.getClassLoader());
        } else {
            favoriteStores = null;
        }
        if (in.readByte() == 0x01) {
            aboutMe = new ArrayList<TitledValue>();
            in.readList(aboutMe, TitledValue.class.getClassLoader());
        } else {
            aboutMe = null;
        }
        if (in.readByte() == 0x01) {
            surveyQuestions = new ArrayList<IdentifiedValue>();
            in.readList(surveyQuestions, IdentifiedValue.class.getClassLoader());
        } else {
            surveyQuestions = null;
        }
        platformCode = in.readInt();
    }

    /**
     * Any field added to this class must be written here and read in the Parcel constructor at the
     * same position, or later reads pick up the wrong values.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        if (favoriteBrands == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(favoriteBrands);
        }
        if (favoriteStores == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(favoriteStores);
        }
        if (aboutMe == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(aboutMe);
        }
        if (surveyQuestions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(surveyQuestions);
        }
        dest.writeInt(platformCode);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling; newArray returns an
     * array of the given size with every slot null.
     */
    public static final Creator<UserProfileRequest> CREATOR = new Creator<UserProfileRequest>() {
        @Override
        public final UserProfileRequest createFromParcel(Parcel in) {
            return new UserProfileRequest(in);
        }

        @Override
        public final UserProfileRequest[] newArray(int size) {
            return new UserProfileRequest[size];
        }
    };
}
