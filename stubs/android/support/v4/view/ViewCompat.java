// Stand-in for the support library's ViewCompat (android.support.v4.view.ViewCompat), handing on to the framework View.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view.animate());
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setTransitionName(View view, String name) {
        view.setTransitionName(name);
    }
}
