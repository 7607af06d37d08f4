/*
 * Static helpers for Realm work. executeTransaction opens the default Realm, hands it to a
 * callback and closes it, and the save and delete helpers wrap their writes in beginTransaction
 * and commitTransaction on that Realm. Each write helper returns true on success and false when
 * its inputs are null or empty or a RealmException occurs; in that case it logs the failure and
 * cancels any open write so the Realm stays usable. The find helpers return null when no row
 * matches, and findById and findAll also return null on a RealmException.
 */
package com.jaltavia.flawless.android.db;

import android.util.Log;

import com.jaltavia.flawless.android.helpers2.CollectionUtils;

import io.realm.RealmResults;
import io.realm.exceptions.RealmException;
import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Collection;

public class RealmHelper<T> {
    private static final String logTag = RealmHelper.class.getSimpleName();

    /**
     * Callback for executeTransaction; T is the value handed back to the caller, and
     * RealmEntityStore and UserCache also use the interface raw, with Object.
     */
    public interface RealmTransaction<T> {
        T execute(Realm realm);
    }

    /**
     * realm.close() runs in finally, even when the callback throws, unless realm.isClosed() is true.
     * Anything read through realm should be converted inside execute.
     */
    public static <T> T executeTransaction(RealmTransaction<T> transaction) {
        // Uses the default configuration set in FlawlessApplication.onCreate, so Realm.init must
        // already have run.
        Realm realm = Realm.getDefaultInstance();
        try {
            return transaction.execute(realm);
        } finally {
            if (realm != null && !realm.isClosed()){
                realm.close();
            }
        }
    }

    /**
     * Returns false without touching the Realm when object or realm is null.
     */
    public static boolean saveObject(RealmObject object, Realm realm) {
        boolean result = false;
        if (object != null && realm != null) {
            try {
                realm.beginTransaction();
                realm.copyToRealm(object);
                realm.commitTransaction();
                // result becomes true only after commitTransaction returns, so a failed commit
                // reports false.
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Save " + object.getClass().getSimpleName() + " failed", e);

                // realm.cancelTransaction() runs only when realm.isInTransaction() is true. Exceptions other than RealmException
                // are not caught and propagate.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
        return result;
    }

    /**
     * One realm.beginTransaction() and realm.commitTransaction() pair wraps the whole loop, not each item, so a RealmException on
     * any item sends the whole batch to the catch.
     */
    public static boolean saveAll(Collection<? extends RealmObject> rEntities, Realm realm) {
        boolean result = false;
        // A null or empty collection returns false without opening a transaction.
        if (CollectionUtils.isNotEmpty(rEntities) && realm != null) {
            new StringBuilder("Executing save all with ").append(rEntities.size()).append(" items");
            try {
                realm.beginTransaction();
                // Save all items in a single transaction
                for (RealmObject entity : rEntities) {
                    realm.copyToRealm(entity);
                }
                realm.commitTransaction();
                new StringBuilder("Save all with ").append(rEntities.size()).append(" items completed.");
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Save all failed", e);

                // Cancelling rolls back the items already copied earlier in the loop, so the batch
                // is kept whole or not at all.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
        return result;
    }

    /**
     * Unlike the other helpers it does not check its arguments, so a null realm throws
     * NullPointerException instead of returning null.
     */
    public static <T extends RealmObject> T findFirst(Class<T> entityClass, Realm realm) {
        T result = null;

            try {
                // Gives null when the table has no rows.
                result = realm.where(entityClass).findFirst();
            } catch (RealmException e) {
                Log.e(logTag, "getSingleObject() " + entityClass.getSimpleName() + " failed", e);
            }

        return result;
    }

    /**
     * The result is a live RealmResults tied to realm and can be read only until that Realm is
     * closed.
     */
    public static  <T extends RealmObject> RealmResults<T> findAll(Class<T> entityClass, Realm realm) {
        RealmResults<T> result = null;
        if (entityClass != null && realm != null) {
            new StringBuilder("getAllObjects() ").append(entityClass.getSimpleName());
            try {
                result = realm.where(entityClass).findAll();

            } catch (RealmException e) {
                Log.e(logTag, "List all " + entityClass.getSimpleName() + " failed", e);
            }
        }
        return result;
    }

    /**
     * Matches on the "category" field, where RealmUserPreferences, the only class used with
     * findById or deleteById, keeps a Look's id.
     */
    private static  <T extends RealmObject> T queryById(Class<T> entityClass, String id, Realm realm) {
        // findFirst returns null when no row matches.
        return realm
                .where(entityClass)
                .equalTo("category", id)
                .findFirst();
    }
    /**
     * Returns null for a missing row, a null argument or a RealmException.
     */
    public static  <T extends RealmObject> T findById(Class<T> entityClass, String id, Realm realm) {
        T result = null;

        if (entityClass != null && realm != null) {
            new StringBuilder("Executing find first ").append(entityClass.getSimpleName()).append(" with id ").append(id);
            try {
                result = queryById(entityClass, id, realm);

            } catch (RealmException e) {
                Log.e(logTag, "Get first " + entityClass.getSimpleName() + " with id " + id + " failed", e);
            }
        }

        return result;
    }

    /**
     * Returns true even when no row has the id. realm.beginTransaction() and realm.commitTransaction() run only when a row was
     * found.
     */
    public static boolean deleteById(Class<? extends RealmObject> entityClass, String id, Realm realm) {
        boolean result = false;
        if (entityClass != null && realm != null) {
            new StringBuilder("Executing delete first ").append(entityClass.getSimpleName()).append(" with id ").append(id);

            try {
                // The lookup runs before the write transaction opens, so a failed query has no
                // write to cancel.
                RealmObject entity = queryById(entityClass, id, realm);
                if (entity != null) {
                    realm.beginTransaction();
                    entity.deleteFromRealm();
                    realm.commitTransaction();
                }
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Delete first " + entityClass.getSimpleName() + " with id " + id + " failed", e);

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
        return result;
    }

    /**
     * All rows of entityClass are removed within one realm.beginTransaction() and realm.commitTransaction() pair.
     */
    public static <T extends RealmObject> boolean deleteAll(Class<T> entityClass, Realm realm) {
        // An empty table still counts as success; false means a null argument or a failed delete.
        boolean result = false;
        if (entityClass != null && realm != null) {
            new StringBuilder("Executing delete all ").append(entityClass.getSimpleName());

            try {
                realm.beginTransaction();
                realm.delete(entityClass);
                realm.commitTransaction();
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Clear all " + entityClass.getSimpleName() + " failed", e);

                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
            }
        }
        return result;
    }
}
