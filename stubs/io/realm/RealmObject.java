// Stand-in for Realm's RealmObject: the base class of the app's stored models.
package io.realm;

public abstract class RealmObject extends x {
}
