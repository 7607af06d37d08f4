/*
 * One category entry of a feed, read by Gson from JSON, persisted by Realm and parceled inside
 * Feed's categories list. It holds six strings, and the Parcel constructor and writeToParcel
 * handle them in one fixed order: name, layout, collection, backgroundImgUrl, uri, data. No marker
 * bytes are needed, because Parcel's string methods already carry null.
 */
package com.jaltavia.flawless.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class LayoutCollection extends RealmObject implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("layout")
    @Expose
    private String layout;

    @SerializedName("collection")
    @Expose
    private String collection;

    /**
     * URL string for a background image; like the other fields it may be null and still
     * round-trips through the parcel.
     */
    @SerializedName("backgroundImgUrl")
    @Expose
    private String backgroundImgUrl;

    @SerializedName("uri")
    @Expose
    private String uri;

    @SerializedName("data")
    @Expose
    private String data;

    /**
     * Must read in the same order writeToParcel writes; a new field has to go in at the same
     * position in both methods, or every later string shifts.
     */
    protected LayoutCollection(Parcel in) {
        setName(in.readString());
        setLayout(in.readString());
        setCollection(in.readString());
        setBackgroundImgUrl(in.readString());
        setUri(in.readString());
        setData(in.readString());
    }

    /**
     * No-argument constructor for code that builds an instance first and fills its fields
     * afterwards, as Gson does when one exists.
     */
    public LayoutCollection() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator returning Object; Feed's readList reaches this field through LayoutCollection's
     * class loader when it rebuilds categories.
     */
    public static final Creator<LayoutCollection> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel in) {
            return new LayoutCollection(in);
        }

        public final Object[] newArray(int size) {
            return new LayoutCollection[size];
        }
    };

    /**
     * Writes through the getters rather than the fields, matching the constructor's use of
     * setters.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getName());
        parcel.writeString(getLayout());
        parcel.writeString(getCollection());
        parcel.writeString(getBackgroundImgUrl());
        parcel.writeString(getUri());
        parcel.writeString(getData());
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

    /**
     * @return The layout
     */
    public String getLayout() {
        return layout;
    }

    /**
     * @param layout The layout
     */
    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * @return The collection
     */
    public String getCollection() {
        return collection;
    }

    /**
     * @param collection The collection
     */
    public void setCollection(String collection) {
        this.collection = collection;
    }

    /**
     * @return The backgroundImgUrl
     */
    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    /**
     * @param backgroundImgUrl The backgroundImgUrl
     */
    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    /**
     * @return The uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * @param uri The uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @return The data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(String data) {
        this.data = data;
    }

}
