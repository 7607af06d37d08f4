/*
 * Looks up a single row of the store's entity type by id inside a Realm transaction and returns it
 * converted by the store.
 */
package com.jaltavia.flawless.android.db;

import io.realm.Realm;

/**
 * Callback that fetches one row by id. When findById yields null, that null goes straight to
 * fromRealmObject.
 */
public final class FindByIdTransaction implements RealmHelper.RealmTransaction {
    final RealmEntityStore store;
    final String id;

    public FindByIdTransaction(RealmEntityStore store, String id) {
        this.store = store;
        this.id = id;
    }

    /**
     * The result type is whatever fromRealmObject gives, so the store and not this class decides
     * what callers receive.
     */
    @Override
    public final Object execute(Realm realm) {
        new StringBuilder("Getting ").append(store.entityClass.getSimpleName()).append(" with id: ").append(id).append(" from db");
        return store.fromRealmObject(RealmHelper.findById(store.entityClass, id, realm));
    }
}
