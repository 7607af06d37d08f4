/*
 * Realm store for Look objects, kept as RealmUserPreferences rows and converted both ways by
 * RealmUserPreferences' static methods; RealmEntityStore does all the transaction work.
 */
package com.jaltavia.flawless.android.db;

import com.jaltavia.flawless.android.model.Look;
import com.jaltavia.flawless.android.persistence.RealmUserPreferences;

import io.realm.RealmObject;

public final class PhotoCache extends RealmEntityStore {
  @Override
  protected final RealmObject toRealmObject(Object entity) {
      // The raw superclass type lets any Object through, so a non-Look fails here with
      // ClassCastException.
      return RealmUserPreferences.fromLook((Look)entity);
  }
  
  @Override
  protected final Object fromRealmObject(RealmObject item) {
      return RealmUserPreferences.toLook((RealmUserPreferences)item);
  }
  
  public PhotoCache() {
    super(RealmUserPreferences.class);
  }
}
