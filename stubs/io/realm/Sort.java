// Stand-in for Realm's Sort.
package io.realm;

public enum Sort {
    /**
     * Realm's Sort also has ASCENDING.
     */
    DESCENDING
}
