// Stand-in for Realm's base of stored objects (io.realm.x): v() deletes the object from the store.
package io.realm;

public abstract class x {
    public final void v() {
        q.remove(this);
    }
}
