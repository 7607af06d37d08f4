// Stand-in for the support library's LinearOutSlowInInterpolator (android.support.v4.view.b.c_2), the same curve as a framework PathInterpolator.
package android.support.v4.view.b;

import android.view.animation.PathInterpolator;

public class c_2 extends PathInterpolator {
    public c_2() {
        super(0f, 0f, 0.2f, 1f);
    }
}
