package com.jaltavia.flawless.android.db;

import android.util.Log;

import com.jaltavia.flawless.android.helpers2.CollectionUtils;

import io.realm.ac;
import io.realm.exceptions.RealmException;
import io.realm.q;
import io.realm.x;

import java.util.Collection;

/**
 * Static helpers that act on a realm passed in by the caller. Save and delete methods return false
 * when a RealmException is caught.
 */
public class RealmHelper<T> {
    private static final String logTag = RealmHelper.class.getSimpleName();

    public interface RealmTransaction<T> {
        T execute(q realm);
    }

    /**
     * realm.close() runs in finally, even when the callback throws, unless realm.j() is true.
     * Anything read through realm should be converted inside execute.
     */
    public static <T> T executeTransaction(RealmTransaction<T> transaction) {
        q realm = q.m();
        try {
            return transaction.execute(realm);
        } finally {
            if (realm != null && !realm.j()){
                realm.close();
            }
        }
    }

    /**
     * Returns false without touching realm when object or realm is null.
     */
    public static boolean saveObject(x object, q realm) {
        boolean result = false;
        if (object != null && realm != null) {
            try {
                realm.b();
                realm.b(object);
                realm.c();
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Save " + object.getClass().getSimpleName() + " failed", e);

                // realm.d() runs only when realm.a() is true. Exceptions other than RealmException
                // are not caught and propagate.
                if (realm.a()) {
                    realm.d();
                }
            }
        }
        return result;
    }

    /**
     * One realm.b() and realm.c() pair wraps the whole loop, not each item, so a RealmException on
     * any item sends the whole batch to the catch.
     */
    public static boolean saveAll(Collection<? extends x> rEntities, q realm) {
        boolean result = false;
        if (CollectionUtils.isNotEmpty(rEntities) && realm != null) {
            new StringBuilder("Executing save all with ").append(rEntities.size()).append(" items");
            try {
                realm.b();
                // Save all items in a single transaction
                for (x entity : rEntities) {
                    realm.b(entity);
                }
                realm.c();
                new StringBuilder("Save all with ").append(rEntities.size()).append(" items completed.");
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Save all failed", e);

                if (realm.a()) {
                    realm.d();
                }
            }
        }
        return result;
    }

    /**
     * Unlike the other helpers, there is no null check here, so callers must pass a non-null
     * entityClass and realm.
     */
    public static <T extends x> T findFirst(Class<T> entityClass, q realm) {
        T result = null;

            try {
                result = realm.a(entityClass).b();
            } catch (RealmException e) {
                Log.e(logTag, "getSingleObject() " + entityClass.getSimpleName() + " failed", e);
            }

        return result;
    }

    public static  <T extends x> ac<T> findAll(Class<T> entityClass, q realm) {
        ac<T> result = null;
        if (entityClass != null && realm != null) {
            new StringBuilder("getAllObjects() ").append(entityClass.getSimpleName());
            try {
                result = realm.a(entityClass).a();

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
    private static  <T extends x> T queryById(Class<T> entityClass, String id, q realm) {
        return realm
                .a(entityClass)
                .a("category", id)
                .b();
    }
    public static  <T extends x> T findById(Class<T> entityClass, String id, q realm) {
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
     * Returns true even when no row has the id. realm.b() and realm.c() run only when a row was
     * found.
     */
    public static boolean deleteById(Class<? extends x> entityClass, String id, q realm) {
        boolean result = false;
        if (entityClass != null && realm != null) {
            new StringBuilder("Executing delete first ").append(entityClass.getSimpleName()).append(" with id ").append(id);

            try {
                x entity = queryById(entityClass, id, realm);
                if (entity != null) {
                    realm.b();
                    entity.v();
                    realm.c();
                }
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Delete first " + entityClass.getSimpleName() + " with id " + id + " failed", e);

                if (realm.a()) {
                    realm.d();
                }
            }
        }
        return result;
    }

    /**
     * All rows of entityClass are removed within one realm.b() and realm.c() pair.
     */
    public static <T extends x> boolean deleteAll(Class<T> entityClass, q realm) {
        boolean result = false;
        if (entityClass != null && realm != null) {
            new StringBuilder("Executing delete all ").append(entityClass.getSimpleName());

            try {
                realm.b();
                realm.b(entityClass);
                realm.c();
                result = true;

            } catch (RealmException e) {
                Log.e(logTag, "Clear all " + entityClass.getSimpleName() + " failed", e);

                if (realm.a()) {
                    realm.d();
                }
            }
        }
        return result;
    }
}
