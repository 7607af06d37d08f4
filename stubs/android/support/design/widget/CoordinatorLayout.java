// Stand-in for the design library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout), a framework FrameLayout holding its children; behaviours are not run.
package android.support.design.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lays out its children as a plain FrameLayout in this stub; unlike the design library, it never
 * calls any Behavior hook, so no dependencies, nested scrolls or insets reach a behaviour.
 */
public class CoordinatorLayout extends FrameLayout {

    /** Behavior: the hooks subclasses override, with the real defaults. */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        }

        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }

        public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild, View target,
                                           int nestedScrollAxes) {
            return false;
        }

        public void onStopNestedScroll(CoordinatorLayout parent, V child, View target) {
        }

        public void onNestedScroll(CoordinatorLayout parent, V child, View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed) {
        }

        public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed) {
        }

        public boolean onNestedFling(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY,
                                     boolean consumed) {
            return false;
        }

        public boolean onNestedPreFling(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY) {
            return false;
        }

        public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, V child, WindowInsetsCompat insets) {
            return insets;
        }

        public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
            return null;
        }
    }

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
