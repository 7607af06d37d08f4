// Stand-in for the support library's FragmentTransaction (android.support.v4.b.ab), wrapping android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class ab {
    private final FragmentTransaction transaction;

    ab(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add into a container. */
    public final ab a(int containerId, p fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** replace. */
    public final ab b(int containerId, p fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** commit. */
    public final int a() {
        return transaction.commit();
    }
}
