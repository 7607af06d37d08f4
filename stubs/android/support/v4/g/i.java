// Stand-in for the support library's Pair under its shortened name (android.support.v4.g.i).
package android.support.v4.g;

import android.support.v4.util.Pair;

public class i<F, S> extends Pair<F, S> {
    public i(F first, S second) {
        super(first, second);
    }
}
