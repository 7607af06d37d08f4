/*
 * Topic identified by a slug and a name, read by Gson, stored by Realm and passed as a Parcelable.
 * The Parcel constructor and writeToParcel handle slug and then name, and either string may be
 * null.
 */
package com.jaltavia.flawless.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Topic extends RealmObject implements Parcelable {

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Reads slug before name; swapping the order on either side would silently exchange the two
     * values.
     */
    protected Topic(Parcel in) {
        setSlug(in.readString());
        setName(in.readString());
    }

    /**
     * Sits beside the Parcel constructor so an instance can be created empty and filled through
     * the setters.
     */
    public Topic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator whose createFromParcel returns Object; newArray still allocates a Topic array.
     */
    public static final Creator<Topic> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            return new Topic(in);
        }

        public final Object[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getSlug());
        parcel.writeString(getName());
    }

    /**
     * @return The slug
     */
    public String getSlug() {
        return slug;
    }

    /**
     * @param slug The slug
     */
    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

}
