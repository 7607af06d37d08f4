// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): android.app.Fragment, whose
// lifecycle callbacks and accessors have the same names. Its managers are the framework's FragmentManager.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one is a framework Fragment.
 */
public class Fragment extends android.app.Fragment {

    // Shortened names the app still calls.

    /** getActivity, as the FragmentActivity it is. */
    public final FragmentActivity l() {
        return (FragmentActivity) getActivity();
    }

    /** getString. */
    public final String a(int resId) {
        return getString(resId);
    }

    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }
}
