/*
 * Realm store for ProfileSummary objects, kept as RealmProfile rows and converted both ways by
 * RealmProfile's static methods. getProfile reads back a single stored profile.
 */
package com.jaltavia.flawless.android.db;

import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.persistence.RealmProfile;

import io.realm.Realm;
import io.realm.RealmObject;

public final class UserCache extends RealmEntityStore {
  @Override
  protected final RealmObject toRealmObject(Object entity) {
    return RealmProfile.fromProfileSummary((ProfileSummary)entity);
  }
  
  @Override
  protected final Object fromRealmObject(RealmObject item) {
    return RealmProfile.toProfileSummary((RealmProfile)item);
  }
  
  public UserCache() {
    super(RealmProfile.class);
  }

    /**
     * With no stored row, findFirst yields null and RealmProfile.toProfileSummary receives that
     * null.
     */
    public final ProfileSummary getProfile() {
        return (ProfileSummary) RealmHelper.executeTransaction(new RealmHelper.RealmTransaction() {
            @Override
            public Object execute(Realm realm) {
                RealmObject rProfile = RealmHelper.findFirst(entityClass, realm);
                return fromRealmObject(rProfile);
            }
        });
    }
}
