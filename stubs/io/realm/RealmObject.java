// Stand-in for Realm's RealmObject: the base class of the app's stored models; deleteFromRealm() deletes the object from the store.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
