// Stand-in for the support library's FragmentManager (android.support.v4.b.u), wrapping android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class u {
    final FragmentManager manager;

    public u(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public final ab a() {
        return new ab(manager.beginTransaction());
    }
}
