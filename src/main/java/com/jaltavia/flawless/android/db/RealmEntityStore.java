/*
 * Maps domain objects of type T to Realm rows of type RT and back. Each save, bulk save, clear or
 * query runs inside RealmHelper.executeTransaction, which opens the default Realm and closes it
 * afterwards. Subclasses supply only the two conversion methods and the row class they pass to the
 * constructor. A null single entity or a null or empty list is ignored without opening a Realm.
 */
package com.jaltavia.flawless.android.db;

import com.jaltavia.flawless.android.helpers2.CollectionUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm entity store whose main functionality is to persist data provided as domain objects into realm.
 * The store works in conjunction with a child class of RealmObject.
 */

public abstract class RealmEntityStore<T, RT extends RealmObject> {
    static final String logTag = RealmEntityStore.class.getSimpleName();
    /**
     * Row class used for queries and deletes, fixed by the subclass constructor.
     */
    final Class<RT> entityClass;

    protected RealmEntityStore(Class<RT> entityClass) {
        this.entityClass = entityClass;
    }

    public final void save(final T entity) {
        // Nothing is returned, so a failed save shows up only as the log entry from
        // RealmHelper.saveObject.
        if (entity != null) {
            RealmHelper.executeTransaction(new RealmHelper.RealmTransaction() {
                @Override
                public Object execute(Realm realm) {
                    new StringBuilder("Saving ").append(entityClass.getSimpleName()).append(" to db");
                    return RealmHelper.saveObject(toRealmObject(entity), realm);
                }
            });
        }
    }

    public final void saveAll(final List<T> entities) {
        if (CollectionUtils.isNotEmpty(entities)) {
            RealmHelper.executeTransaction(new RealmHelper.RealmTransaction() {
                @Override
                public Object execute(Realm realm) {
                    new StringBuilder("Saving ").append(entities.size()).append(" ").append(entityClass.getSimpleName())
                            .append(" entities to db");

                    // Every entity is converted before RealmHelper.saveAll opens its write
                    // transaction, so an exception from toRealmObject leaves nothing written.
                    List<RT> rEntities = new ArrayList<RT>(entities.size());
                    for (T entity : entities) {
                        rEntities.add(toRealmObject(entity));
                    }

                    return RealmHelper.saveAll(rEntities, realm);
                }
            });
        }
    }

    public final void clearAll() {
        RealmHelper.executeTransaction(new RealmHelper.RealmTransaction() {
            @Override
            public Object execute(Realm realm) {
                new StringBuilder("Clearing all ").append(entityClass.getSimpleName()).append(" entities from db");
                return RealmHelper.deleteAll(entityClass, realm);
            }
        });
    }

    /**
     * orderBy is always paired with Sort.DESCENDING, and there is no ascending variant. Rows are
     * converted with fromRealmObject inside the callback, before executeTransaction's finally
     * block runs.
     */
    public final List<T> queryList(final String whereClause, final Integer equalTo, final String orderBy) {
        // For example, queryList("a", 3, "b") returns the rows whose field a equals 3, ordered
        // from the largest b to the smallest.
        return RealmHelper.executeTransaction(new RealmHelper.RealmTransaction<List<T>>() {
            @Override
            public List<T> execute(Realm realm) {
                List<RT> results = realm.where(
                        entityClass)
                        .equalTo(whereClause, equalTo)
                        .findAllSorted(orderBy, Sort.DESCENDING);

                List<T> objects = new ArrayList<>(results.size());
                for (RT result : results) {
                    objects.add(fromRealmObject(result));
                }

                return objects;
            }
        });
    }

    /**
     * May receive a null element from saveAll, which checks only that the list itself is
     * non-empty.
     */
    protected abstract RT toRealmObject(T entity);

    /**
     * UserCache.getProfile also calls this with the result of findFirst, which is null when the
     * table is empty.
     */
    protected abstract T fromRealmObject(RT realmObject);
}
