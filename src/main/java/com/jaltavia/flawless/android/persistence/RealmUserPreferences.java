/*
 * Converts between a Look and its Realm row in both directions, and null input gives null output.
 * The two list fields, palette and products, are stored as Gson JSON text in sizesJson and
 * shadesJson and parsed back as ArrayList<String>. The other thirteen fields are copied directly
 * into their paired columns.
 */
package com.jaltavia.flawless.android.persistence;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltavia.flawless.android.model.Look;

import io.realm.RealmObject;

import java.util.ArrayList;

/**
 * Realm row mirroring a Look. Each column holds one fixed Look field, and toLook and
 * fromLook must keep the same pairing.
 */
public class RealmUserPreferences extends RealmObject {

	private String category;
	private String brand;
	private String color;
	private String sizesJson;
	private String shadesJson;
	private String price;
	private String currency;
	private Integer count;
	private String description;
	private String imageUrl;
	private String thumbUrl;
	private String link;
	private String sku;
	private Integer rating;
	private Integer position;

	public RealmUserPreferences() {
		super();
	}

	public void setCategory(String category) {
		this.category = category;
	}

    /**
     * Builds a detached Look from a row, parsing the two JSON columns back into string lists.
     */
    public static Look toLook(RealmUserPreferences realmPreferences) {
		if (realmPreferences==null) {
			return null;
		}
        else {
			Look preferences = new Look();
			// The anonymous TypeToken subclass keeps ArrayList<String> available at runtime, so
			// Gson builds a list of strings rather than a raw list.
			TypeToken<ArrayList<String>> tokenLooks = new TypeToken<ArrayList<String>>() {
			};
			// A column holding ["a","b"] becomes a two-element list, and a null column gives a
			// null list.
			preferences.palette = new Gson().fromJson(realmPreferences.sizesJson, tokenLooks.getType());
			preferences.products = new Gson().fromJson(realmPreferences.shadesJson, tokenLooks.getType());
			preferences.id = realmPreferences.category;
			preferences.username = realmPreferences.brand;
			preferences.title = realmPreferences.color;
			preferences.createTime = realmPreferences.price;
			preferences.likes = realmPreferences.currency;
			preferences.shares = realmPreferences.count;
			preferences.userImageUrl = realmPreferences.description;
			preferences.imgUrl = realmPreferences.imageUrl;
			preferences.imgUrlThumb = realmPreferences.thumbUrl;
			preferences.imgUrlLarge = realmPreferences.link;
			preferences.uri = realmPreferences.sku;
			preferences.featured = realmPreferences.rating;
			preferences.rank = realmPreferences.position;
			return preferences;
		}
	}

    /**
     * Builds an unmanaged row from a Look, turning its two lists into JSON text first.
     */
    public static RealmUserPreferences fromLook(Look look) {
		if (look == null) {
			return null;
		}
        else {
			RealmUserPreferences realmPreferences = new RealmUserPreferences();
			// A null list is stored as the JSON text null, which toLook parses back to null, so
			// null survives the round trip.
			realmPreferences.sizesJson = new Gson().toJson(look.palette);
			realmPreferences.shadesJson = new Gson().toJson(look.products);
			realmPreferences.setCategory(look.id);
			realmPreferences.brand = look.username;
			realmPreferences.color = look.title;
			realmPreferences.price = look.createTime;
			realmPreferences.currency = look.likes;
			realmPreferences.count = look.shares;
			realmPreferences.description = look.userImageUrl;
			realmPreferences.imageUrl = look.imgUrl;
			realmPreferences.thumbUrl = look.imgUrlThumb;
			realmPreferences.link = look.imgUrlLarge;
			realmPreferences.sku = look.uri;
			realmPreferences.rating = look.featured;
			realmPreferences.position = look.rank;
			return realmPreferences;
		}
	}
}
