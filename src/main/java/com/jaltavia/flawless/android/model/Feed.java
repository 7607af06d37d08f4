/*
 * Feed entry that Gson fills from JSON, Realm stores, and Android passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order: id, name, layout, uri, collection, hasCategories, categories, data. Nullable values carry
 * a leading marker byte so that null survives the round trip. categories is a list of
 * LayoutCollection objects, and each one is parceled by that class's own writeToParcel.
 */
package com.jaltavia.flawless.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Feed extends RealmObject implements Parcelable {

    /**
     * Raw Creator, so createFromParcel returns Object; the Parcelable machinery finds it by the
     * field name CREATOR and calls the Parcel constructor.
     */
    public static final Creator<Feed> CREATOR = new Creator() {

        public final Object createFromParcel(Parcel in) {
            return new Feed(in);
        }

        public final Object[] newArray(int size) {
            return new Feed[size];
        }
    };

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("layout")
    @Expose
    private String layout;

    @SerializedName("uri")
    @Expose
    private String uri;

    @SerializedName("collection")
    @Expose
    private String collection;

    @SerializedName("hasCategories")
    @Expose
    private Boolean hasCategories;

    @SerializedName("categories")
    @Expose
    private RealmList<LayoutCollection> categories;

    @SerializedName("data")
    @Expose
    private String data;

    /**
     * Reads fields in exactly the order writeToParcel writes them; one skipped or reordered read
     * shifts every later value. Values go through the setters, which a RealmObjectProxy subclass
     * can override.
     */
    protected Feed(Parcel parcel) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setCategories(new RealmList<LayoutCollection>());
        // Marker byte 0 means the id was null; any other value means an int follows.
        setId(parcel.readByte() == 0 ? null : parcel.readInt());
        setName(parcel.readString());
        setLayout(parcel.readString());
        setUri(parcel.readString());
        setCollection(parcel.readString());
        byte hasCategories = parcel.readByte();
        // Three-state Boolean: 2 restores null, 0 restores false and anything else restores true,
        // so a written 1 comes back as true.
        this.setHasCategories(hasCategories == 2 ? null : hasCategories != 0);
        // Marker 1 means a list follows, and readList appends into the fresh list, using
        // LayoutCollection's class loader to find its CREATOR; marker 0 restores a null list.
        if (parcel.readByte() == 1) {
            this.setCategories(new RealmList());
            parcel.readList(getCategories(), LayoutCollection.class.getClassLoader());
        } else {
            this.setCategories(null);
        }
        setData(parcel.readString());
    }

    /**
     * Starts with an empty categories list, so a new Feed returns a non-null list until
     * setCategories replaces it.
     */
    public Feed() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setCategories(new RealmList<LayoutCollection>());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.getId() == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeInt(this.getId());
        }
        parcel.writeString(getName());
        parcel.writeString(getLayout());
        parcel.writeString(getUri());
        parcel.writeString(getCollection());
        // Writes 2 for null, not 0, because 0 already encodes false.
        if (this.getHasCategories() == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte(this.getHasCategories() ? (byte) 1 : (byte) 0);
        }
        if (this.getCategories() == null) {
            parcel.writeByte((byte) (0x00));
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeList(this.getCategories());
        }
        parcel.writeString(getData());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLayout() {
        return layout;
    }
    public void setLayout(String layout) {
        this.layout = layout;
    }
    public String getUri() {
        return uri;
    }
    public void setUri(String uri) {
        this.uri = uri;
    }
    public String getCollection() {
        return collection;
    }
    public void setCollection(String collection) {
        this.collection = collection;
    }

    public Boolean getHasCategories() {
        return hasCategories;
    }

    public void setHasCategories(Boolean hasCategories) {
        this.hasCategories = hasCategories;
    }

    public RealmList<LayoutCollection> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<LayoutCollection> categories) {
        this.categories = categories;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
