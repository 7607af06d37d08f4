/*
 * Packs a delete-by-id into the RealmTransaction form that RealmHelper.executeTransaction runs,
 * holding the store and id until the transaction executes.
 */
package com.jaltavia.flawless.android.db;

import io.realm.Realm;

/**
 * Callback that deletes the entityClass row whose id (as RealmHelper.queryById matches it) equals
 * id and returns deleteById's boolean.
 */
public final class DeleteByIdTransaction implements RealmHelper.RealmTransaction {
    final RealmEntityStore store;
    final String id;

    public DeleteByIdTransaction(RealmEntityStore store, String id) {
        this.store = store;
        this.id = id;
    }

    /**
     * Only the store's entityClass is used here, and it decides which table the id is looked up
     * in.
     */
    @Override
    public final Object execute(Realm realm) {
        new StringBuilder("Deleting ").append(store.entityClass.getSimpleName()).append(" with id: ").
                append(id).append(" from db");
        return RealmHelper.deleteById(store.entityClass, id, realm);
    }
}
