/*
 * Holds an id, title and value triple that Gson fills from JSON, and that Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the three
 * strings in the same order: value, title, then id. Identity for equals and hashCode rests on id
 * alone.
 */
package com.jaltavia.flawless.android.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentifiedValue implements Parcelable {
	@SerializedName("value") @Expose private String value;
	@SerializedName("title") @Expose private String title;
	@SerializedName("id") @Expose private String id;

	public IdentifiedValue(String id, String title, String value) {
		this.id = id;
		this.title = title;
		this.value = value;
	}

	public final static Parcelable.Creator<IdentifiedValue> CREATOR = new Creator<IdentifiedValue>() {

		@Override
		public IdentifiedValue createFromParcel(Parcel in) {
			return new IdentifiedValue(in);
		}

		@Override
		public IdentifiedValue[] newArray(int size) {
			return new IdentifiedValue[size];
		}
	};

	/**
	 * Two instances of exactly the same class are equal when their ids match, whatever their
	 * titles or values hold.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		if (o instanceof IdentifiedValue) {
			IdentifiedValue objectIdentifiedValue = (IdentifiedValue) o;
			return this.id.equals(objectIdentifiedValue.id);
		}
		return false;
	}

	/**
	 * Hashes only id, consistent with equals, and a null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	protected IdentifiedValue(Parcel in) {
		this.value = in.readString();
		this.title = in.readString();
		this.id = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.value);
		dest.writeString(this.title);
		dest.writeString(this.id);
	}
}
