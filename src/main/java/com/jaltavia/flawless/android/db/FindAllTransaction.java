/*
 * Reads every row of a store's entity type inside a Realm transaction and returns a new list with
 * each row passed through the store's fromRealmObject.
 */
package com.jaltavia.flawless.android.db;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callback that lists every entityClass row and returns them converted with fromRealmObject.
 */
public final class FindAllTransaction implements RealmHelper.RealmTransaction {
    final RealmEntityStore store;

    public FindAllTransaction(RealmEntityStore store) {
        this.store = store;
    }

    @Override
    public final Object execute(Realm realm) {
        new StringBuilder("Listing all ").append(store.entityClass.getSimpleName()).append(" entities in db");
        List list = RealmHelper.findAll(store.entityClass, realm);
        // Sized to the result count so the list never grows while it fills; an empty result gives
        // an empty list.
        List items = new ArrayList<>(list.size());
        RealmObject item;
        // The update clause adds each item after the body casts it, so items keeps the order
        // findAll returned.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); items.add(store.fromRealmObject(item))) {
            // The cast assumes every row findAll yields is a RealmObject; any other element throws
            // ClassCastException here.
            item = (RealmObject) iterator.next();
        }
        return items;
    }
}
