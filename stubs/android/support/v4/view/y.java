// Stand-in for the support library's ViewCompat (android.support.v4.view.y), handing on to the framework View.
package android.support.v4.view;

import android.view.View;

public final class y {
    private y() {
    }

    /** animate. */
    public static af s(View view) {
        return new af(view.animate());
    }

    /** getTranslationY. */
    public static float o(View view) {
        return view.getTranslationY();
    }

    /** getTranslationY (the code reads it under this name too). */
    public static float u(View view) {
        return view.getTranslationY();
    }

    /** setTranslationY. */
    public static void b(View view, float value) {
        view.setTranslationY(value);
    }

    /** setTransitionName. */
    public static void a(View view, String name) {
        view.setTransitionName(name);
    }
}
