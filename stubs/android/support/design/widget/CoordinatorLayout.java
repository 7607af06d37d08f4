// Stand-in for the design library's CoordinatorLayout (android.support.design.widget.CoordinatorLayout), a framework FrameLayout holding its children; behaviours are not run.
package android.support.design.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.am;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    /** Behavior: the hooks subclasses override, with the real defaults. */
    public abstract static class a_2<V extends View> {
        public a_2() {
        }

        public a_2(Context context, AttributeSet attrs) {
        }

        /** layoutDependsOn. */
        public boolean a(V child, View dependency) {
            return false;
        }

        /** onDependentViewChanged. */
        public boolean b(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        /** onDependentViewRemoved. */
        public void c(CoordinatorLayout parent, V child, View dependency) {
        }

        /** onLayoutChild. */
        public boolean a(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }

        /** onStartNestedScroll. */
        public boolean a(CoordinatorLayout parent, V child, View target, int nestedScrollAxes) {
            return false;
        }

        /** onStopNestedScroll. */
        public void a(CoordinatorLayout parent, V child, View target) {
        }

        /** onNestedScroll. */
        public void a(CoordinatorLayout parent, V child, View target, int dxConsumed, int dyConsumed,
                      int dxUnconsumed, int dyUnconsumed) {
        }

        /** onNestedPreScroll. */
        public void a(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed) {
        }

        /** onNestedFling. */
        public boolean a(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY,
                         boolean consumed) {
            return false;
        }

        /** onNestedPreFling. */
        public boolean a(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY) {
            return false;
        }

        /** onApplyWindowInsets. */
        public am a(CoordinatorLayout parent, V child, am insets) {
            return insets;
        }

        /** onSaveInstanceState. */
        public Parcelable b(CoordinatorLayout parent, V child) {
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
