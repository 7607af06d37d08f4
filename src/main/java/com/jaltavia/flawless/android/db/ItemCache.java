/*
 * Realm store for ProductBase objects, kept as RealmUserDetails rows and converted both ways by
 * RealmUserDetails' static methods; RealmEntityStore does all the transaction work.
 */
package com.jaltavia.flawless.android.db;

import com.jaltavia.flawless.android.model.ProductBase;
import com.jaltavia.flawless.android.persistence.RealmUserDetails;

import io.realm.RealmObject;

public final class ItemCache extends RealmEntityStore {
  @Override
  protected final RealmObject toRealmObject(Object entity) {
    // The raw superclass type lets any Object through, so a non-ProductBase fails here with
    // ClassCastException.
    return RealmUserDetails.fromProduct((ProductBase)entity);
  }
  
  @Override
  protected final Object fromRealmObject(RealmObject item) {
    return RealmUserDetails.toProduct((RealmUserDetails)item);
  }
  
  public ItemCache() {
    super(RealmUserDetails.class);
  }
}
