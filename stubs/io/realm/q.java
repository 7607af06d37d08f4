// Stand-in for Realm (io.realm.q): one in-memory store per application, shared by every handle, with write transactions.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class q {
    private static Context application;
    private static t defaultConfig;
    private static final Map<Class<?>, List<x>> TABLES = new HashMap<>();
    private static ReentrantLock writeLock = new ReentrantLock();

    /** Copy of the tables taken when this handle began its write; null outside a write. */
    private Map<Class<?>, List<x>> undo;
    private boolean closed;

    /** A new application starts with an empty store, as an app with fresh data would. */
    public static synchronized void a(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            TABLES.clear();
            writeLock = new ReentrantLock();
        }
    }

    public static synchronized void a(t configuration) {
        defaultConfig = configuration;
    }

    public static synchronized q m() {
        if (application == null || defaultConfig == null) {
            throw new IllegalStateException("Call q.a(Context) and q.a(t) before opening a realm");
        }
        return new q();
    }

    public void b() {
        open();
        if (undo != null) {
            throw new IllegalStateException("The realm is already in a write transaction");
        }
        writeLock.lock();
        synchronized (q.class) {
            undo = copy(TABLES);
        }
    }

    public void c() {
        endWrite();
    }

    public void d() {
        synchronized (q.class) {
            if (undo != null) {
                TABLES.clear();
                TABLES.putAll(undo);
            }
        }
        endWrite();
    }

    public boolean a() {
        return undo != null;
    }

    public boolean j() {
        return closed;
    }

    public void close() {
        if (undo != null) {
            d();
        }
        closed = true;
    }

    /** Adds the object as a new row (no model has a primary key, so nothing is replaced). */
    public void b(x object) {
        checkWrite();
        synchronized (q.class) {
            List<x> table = TABLES.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                TABLES.put(object.getClass(), table);
            }
            table.add(object);
        }
    }

    public void b(Class<? extends x> type) {
        checkWrite();
        synchronized (q.class) {
            TABLES.remove(type);
        }
    }

    public <E extends x> RealmQuery<E> a(Class<E> type) {
        open();
        List<E> rows = new ArrayList<>();
        synchronized (q.class) {
            List<x> table = TABLES.get(type);
            if (table != null) {
                for (x row : table) {
                    rows.add(type.cast(row));
                }
            }
        }
        return new RealmQuery<>(rows);
    }

    /** Removes a stored row; used by x.v(). */
    static void remove(x object) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Objects can only be deleted inside a write transaction");
        }
        synchronized (q.class) {
            List<x> table = TABLES.get(object.getClass());
            if (table != null) {
                for (Iterator<x> it = table.iterator(); it.hasNext(); ) {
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

    private static Map<Class<?>, List<x>> copy(Map<Class<?>, List<x>> tables) {
        Map<Class<?>, List<x>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<x>> entry : tables.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
