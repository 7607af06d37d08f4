// Stand-in for Realm's Sort (io.realm.ao).
package io.realm;

public enum ao {
    DESCENDING
}
