// Stand-in for Realm's RealmList: a plain list of stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
