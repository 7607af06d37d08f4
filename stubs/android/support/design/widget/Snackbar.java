// Stand-in for the design library's Snackbar (android.support.design.widget.Snackbar): a bar added at the bottom of the nearest suitable parent and removed after a while.
package android.support.design.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class Snackbar {

    /** The bar; the code's make call passes no message, so it shows none. */
    public static class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
            setBackgroundColor(0xFF323232);
            setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        }
    }

    private static final long DURATION_MS = 2750;

    private final ViewGroup parent;
    private final SnackbarLayout view;

    private Snackbar(ViewGroup parent) {
        this.parent = parent;
        this.view = new SnackbarLayout(parent.getContext());
    }

    /** The bar goes into the closest CoordinatorLayout or the window's content frame above the view. */
    public static Snackbar make(View anchor) {
        ViewGroup fallback = null;
        for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof CoordinatorLayout || v.getId() == android.R.id.content) {
                return new Snackbar((ViewGroup) v);
            }
            if (v instanceof FrameLayout) {
                fallback = (ViewGroup) v;
            }
        }
        return new Snackbar(fallback);
    }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, DURATION_MS);
    }
}
