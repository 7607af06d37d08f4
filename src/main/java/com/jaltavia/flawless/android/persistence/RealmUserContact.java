/*
 * Realm row of nine contact strings with only the public no-argument constructor that Realm needs
 * to create instances.
 */
package com.jaltavia.flawless.android.persistence;

import io.realm.RealmObject;

public class RealmUserContact extends RealmObject {

	private String email;
	private String code;
	private String name;
	private String description;
	private String url;
	private String phone;
	private String fax;
	private String website;
	private String notes;

	public RealmUserContact() {
		super();
	}
}
