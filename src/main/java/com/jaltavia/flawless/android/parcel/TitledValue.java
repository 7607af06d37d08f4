/*
 * A title and value pair that Gson fills from JSON and that Android can pass between components as
 * a Parcelable.
 */
package com.jaltavia.flawless.android.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitledValue implements Parcelable {
	@SerializedName("title") @Expose private String title;
	@SerializedName("value") @Expose private String value;

	public TitledValue(String title, String value) {
		this.title = title;
		this.value = value;
	}

	public final static Parcelable.Creator<TitledValue> CREATOR = new Creator<TitledValue>() {

		@Override
		public TitledValue createFromParcel(Parcel in) {
			return new TitledValue(in);
		}

		@Override
		public TitledValue[] newArray(int size) {
			return new TitledValue[size];
		}
	};

	/**
	 * Must read in the order writeToParcel writes, title then value. Swapping the order on either
	 * side would exchange the two strings after a round trip.
	 */
	protected TitledValue(Parcel in) {
		this.title = in.readString();
		this.value = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.value);
	}
}
