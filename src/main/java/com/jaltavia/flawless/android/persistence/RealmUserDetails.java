/*
 * Realm row that stores a ProductBase, with each product field kept in one fixed column: id in
 * email, productName in birthday, isLiked in active, and so on. toProduct and fromProduct must
 * keep exactly the same pairing, or values move between fields after a save and load. Only one
 * image fits, and it is kept in address.
 */
package com.jaltavia.flawless.android.persistence;

import com.jaltavia.flawless.android.model.ProductBase;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class RealmUserDetails extends RealmObject {

	private String email;
	private String firstName;
	private String lastName;
	private String phone;
	private String address;
	private String city;
	private String zipcode;
	private String country;
	private String birthday;
	private Double weight;
	private String notes;
	private Boolean active;

	public RealmUserDetails() {
		super();
	}

	public void setEmail(String email) {
		this.email = email;
	}

    /**
     * Rebuilds a ProductBase from the row, and a null row gives null.
     */
    public static ProductBase toProduct(RealmUserDetails realmUserDetails) {
		if (realmUserDetails == null) {
			return null;
		} else {
			ProductBase userDetails = new ProductBase();
			userDetails.id = realmUserDetails.email;
			userDetails.buyNow = realmUserDetails.firstName;
			userDetails.buyNowUrl = realmUserDetails.lastName;
			userDetails.colorName = realmUserDetails.phone;
			// The stored image becomes a one-element list, or an empty list when address is null,
			// so images is never null in the result.
			List<String> images = new ArrayList<>(1);
			if (realmUserDetails.address != null) {
				images.add(realmUserDetails.address);
			}
			userDetails.images = images;
			userDetails.price = realmUserDetails.city;
			userDetails.priceCurrency = realmUserDetails.country;
			userDetails.priceFormatted = realmUserDetails.zipcode;
			userDetails.productName = realmUserDetails.birthday;
			// colorMatch is kept in the Double column weight, and isLiked in the Boolean column
			// active.
			userDetails.colorMatch = realmUserDetails.weight;
			userDetails.category = realmUserDetails.notes;
			userDetails.isLiked = realmUserDetails.active;
			return userDetails;
		}
	}

	/**
	 * Builds an unmanaged row from a product, and a null product gives null. Only images.get(0) is
	 * kept, so a product with three images comes back from toProduct with one.
	 */
	public static RealmUserDetails fromProduct(ProductBase userDetails) {
		if (userDetails == null) {
			return null;
		} else {
			RealmUserDetails realmUserDetails = new RealmUserDetails();
			realmUserDetails.setEmail(userDetails.id);
			realmUserDetails.firstName = userDetails.buyNow;
			realmUserDetails.lastName = userDetails.buyNowUrl;
			realmUserDetails.phone = userDetails.colorName;
			// A null or empty images list stores no image.
			realmUserDetails.address = userDetails.images == null || userDetails.images.isEmpty() ? null : userDetails.images.get(0);
			realmUserDetails.city = userDetails.price;
			realmUserDetails.country = userDetails.priceCurrency;
			realmUserDetails.zipcode = userDetails.priceFormatted;
			realmUserDetails.birthday = userDetails.productName;
			realmUserDetails.weight = userDetails.colorMatch;
			realmUserDetails.notes = userDetails.category;
			realmUserDetails.active = userDetails.isLiked;
			return realmUserDetails;
		}
	}
}
