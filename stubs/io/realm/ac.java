// Stand-in for Realm's query results (io.realm.ac): a list of the matching rows.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class ac<E> extends ArrayList<E> {
    ac(Collection<E> rows) {
        super(rows);
    }
}
