// Stand-in for Realm: one in-memory store per application, shared by every handle, with write transactions.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static Context application;
    private static RealmConfiguration defaultConfig;
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static ReentrantLock writeLock = new ReentrantLock();

    /** Copy of the tables taken when this handle began its write; null outside a write. */
    private Map<Class<?>, List<RealmObject>> undo;
    private boolean closed;

    /** A new application starts with an empty store, as an app with fresh data would. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            TABLES.clear();
            writeLock = new ReentrantLock();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfig = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (application == null || defaultConfig == null) {
            throw new IllegalStateException("Call Realm.init(Context) and Realm.setDefaultConfiguration(RealmConfiguration) before opening a realm");
        }
        // A new handle each call; Realm instead hands out one reference-counted instance per
        // thread.
        return new Realm();
    }

    public void beginTransaction() {
        open();
        if (undo != null) {
            throw new IllegalStateException("The realm is already in a write transaction");
        }
        writeLock.lock();
        synchronized (Realm.class) {
            undo = copy(TABLES);
        }
    }

    public void commitTransaction() {
        endWrite();
    }

    public void cancelTransaction() {
        // Restores only which rows exist: field changes made to stored objects stay, whereas Realm
        // rolls them back too.
        synchronized (Realm.class) {
            if (undo != null) {
                TABLES.clear();
                TABLES.putAll(undo);
            }
        }
        endWrite();
    }

    public boolean isInTransaction() {
        return undo != null;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (undo != null) {
            cancelTransaction();
        }
        closed = true;
    }

    /** Adds the object itself as a new row and returns it (no model has a primary key, so nothing is replaced). */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite();
        synchronized (Realm.class) {
            List<RealmObject> table = TABLES.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(object.getClass(), table);
            }
            // Realm would store and return a managed copy; here later edits to the argument, even
            // outside a write, change the stored row.
            table.add(object);
        }
        return object;
    }

    public void delete(Class<? extends RealmObject> type) {
        checkWrite();
        synchronized (Realm.class) {
            TABLES.remove(type);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        open();
        // Rows are copied now, so the query and its results miss later writes; Realm's results are
        // live.
        List<E> rows = new ArrayList<>();
        synchronized (Realm.class) {
            List<RealmObject> table = TABLES.get(type);
            if (table != null) {
                for (RealmObject row : table) {
                    rows.add(type.cast(row));
                }
            }
        }
        return new RealmQuery<>(rows);
    }

    /** Removes a stored row; used by RealmObject.deleteFromRealm(). */
    static void remove(RealmObject object) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Objects can only be deleted inside a write transaction");
        }
        synchronized (Realm.class) {
            List<RealmObject> table = TABLES.get(object.getClass());
            if (table != null) {
                for (Iterator<RealmObject> it = table.iterator(); it.hasNext(); ) {
                    if (it.next() == object) {
                        it.remove();
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("Only objects stored in a realm can be deleted");
    }

    private void open() {
        if (closed) {
            throw new IllegalStateException("This realm has already been closed");
        }
    }

    private void checkWrite() {
        open();
        if (undo == null) {
            throw new IllegalStateException("Changing a realm is only allowed inside a write transaction");
        }
    }

    private void endWrite() {
        if (undo == null) {
            throw new IllegalStateException("The realm is not in a write transaction");
        }
        undo = null;
        writeLock.unlock();
    }

    private static Map<Class<?>, List<RealmObject>> copy(Map<Class<?>, List<RealmObject>> tables) {
        Map<Class<?>, List<RealmObject>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
