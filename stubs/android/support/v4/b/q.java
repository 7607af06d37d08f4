// Stand-in for the support library's FragmentActivity (android.support.v4.b.q), a framework Activity.
package android.support.v4.b;

import android.app.Activity;

public class q extends Activity {

    /** The fragment manager (getSupportFragmentManager). */
    public final u e() {
        return new u(getFragmentManager());
    }

    /** postponeEnterTransition. */
    public final void a_() {
        postponeEnterTransition();
    }

    /** startPostponedEnterTransition. */
    public final void b() {
        startPostponedEnterTransition();
    }
}
