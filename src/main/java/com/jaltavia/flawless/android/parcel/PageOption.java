/*
 * One selectable option within a Page, filled by Gson from JSON and Parcelable so that pages can
 * travel between Android components. The Parcel constructor reads exactly the order writeToParcel
 * writes: id, title, imageUrl, question, value, a presence byte followed by the choices list, then
 * the selected flag.
 */
package com.jaltavia.flawless.android.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PageOption implements Parcelable {
	@SerializedName(value = "title") @Expose public String title;
	@SerializedName(value = "values") @Expose public List<String> choices = null;
	@SerializedName(value = "imageUrl") @Expose public String imageUrl;
	@SerializedName(value = "question") @Expose public String question;
	@SerializedName(value = "id") @Expose public String id;
	@SerializedName(value = "value") @Expose public String value;

	/**
	 * These fields are client-side state with no JSON key. selected is carried through the parcel
	 * as one byte, but order is never written, so it comes back null after unparcelling.
	 */
	public Integer order = null;
	public boolean selected = false;

	protected PageOption(Parcel in) {
		id = in.readString();
		title = in.readString();
		imageUrl = in.readString();
		question = in.readString();
		value = in.readString();
		// 0x01 marks a non-null choices list. 0x00 restores null rather than an empty list,
		// matching what was written.
		if (in.readByte() == 0x01) {
			choices = new ArrayList<>();
			in.readList(choices, String.class.getClassLoader());
		} else {
			choices = null;
		}
		selected = in.readByte() != 0;
	}

	public static final Creator<PageOption> CREATOR = new Creator<PageOption>() {
		@Override
		public PageOption createFromParcel(Parcel in) {
			return new PageOption(in);
		}

		@Override
		public PageOption[] newArray(int size) {
			return new PageOption[size];
		}
	};

	@Override
	public String toString() {
		// Shows only title, imageUrl and value. id, question, choices and the selection state are
		// left out.
		return "ClassPojo [title = " + title + ", imageUrl = " + imageUrl + ", value = " + value + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(question);
		dest.writeString(value);
		if (choices == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(choices);
		}
		dest.writeByte((byte) (selected ? 0x01 : 0x00));
	}
}
