/*
 * One page of a multi-page response, with a type, two title strings and a list of PageOption. Gson
 * binds it, and it is Parcelable so it can be handed between Android components. writeToParcel and
 * the Parcel constructor share one field order. A presence byte before options lets a null list
 * survive the round trip as null rather than as an empty list.
 */
package com.jaltavia.flawless.android.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class Page implements Parcelable {
	// CHECKSTYLE:OFF
	@SerializedName(value = "pageType") @Expose public String pageType;
	@SerializedName(value = "pageTitle") @Expose public String pageTitle;
	@SerializedName(value = "options") @Expose public List<PageOption> options = new ArrayList<>();
	/**
	 * This is separate from pageTitle and binds the snake_case page_title key.
	 */
	@SerializedName(value = "page_title") @Expose public String pageHeading;
	// CHECKSTYLE:ON

	protected Page(Parcel in) {
		pageType = in.readString();
		pageTitle = in.readString();
		// 0x01 means writeToParcel found a non-null list. The list is read with PageOption's class
		// loader so that its CREATOR can be found.
		if (in.readByte() == 0x01) {
			options = new ArrayList<>();
			in.readList(options, PageOption.class.getClassLoader());
		} else {
			options = null;
		}
		pageHeading = in.readString();
	}

	public static final Creator<Page> CREATOR = new Creator<Page>() {
		@Override
		public Page createFromParcel(Parcel in) {
			return new Page(in);
		}

		@Override
		public Page[] newArray(int size) {
			return new Page[size];
		}
	};

	@Override
	public String toString() {
		return "ClassPojo [pageType = " + pageType + ", pageTitle = " + pageTitle + ", options = " + options + ", page_title = " + pageHeading + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pageType);
		dest.writeString(pageTitle);
		if (options == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(options);
		}
		dest.writeString(pageHeading);
	}
}
