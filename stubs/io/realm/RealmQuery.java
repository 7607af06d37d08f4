// Stand-in for Realm's query (io.realm.RealmQuery): filters, sorts and reads the rows of one class, reading fields by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    /** Keeps the rows whose field equals the value. */
    public RealmQuery<E> equalTo(String field, String value) {
        return equalToValue(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equalToValue(field, value);
    }

    private RealmQuery<E> equalToValue(String field, Object value) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object v = read(row, field);
            if (v == null ? value == null : v.equals(value)) {
                kept.add(row);
            }
        }
        // Returns a new query and leaves this one unfiltered, unlike Realm, whose equalTo narrows
        // and returns the same query.
        return new RealmQuery<>(kept);
    }

    /** The first row in insertion order, or null. */
    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        // A copy fixed at the time of the call; Realm's results are live and update when the store
        // changes.
        return new RealmResults<>(rows);
    }

    /** All rows sorted by the field (nulls last). */
    public RealmResults<E> findAllSorted(final String field, final Sort order) {
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E left, E right) {
                Comparable<Object> l = (Comparable<Object>) read(left, field);
                Comparable<Object> r = (Comparable<Object>) read(right, field);
                if (l == null || r == null) {
                    return l == r ? 0 : (l == null ? 1 : -1);
                }
                return order == Sort.DESCENDING ? r.compareTo(l) : l.compareTo(r);
            }
        });
        return new RealmResults<>(sorted);
    }

    private static Object read(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + row.getClass().getSimpleName());
    }
}
