/*
 * An abstract CoordinatorLayout behavior that claims vertical nested scrolls and reduces them to a
 * direction, 1 or -1, for subclasses. Pre-scroll deltas are summed until their sign reverses; the
 * direction is then updated and reported to onDirectionChanged on every pre-scroll. Flings set the
 * direction from the sign of the velocity and report it through onScrollDirection. Most overrides
 * are final, so subclasses only supply the two abstract hooks.
 */
package com.jaltavia.flawless.android.helpers;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Running sum of unconsumed dy, reset to zero when a delta of the opposite sign arrives.
     */
    private int accumulatedDyUnconsumed = 0;
    /**
     * Running sum of pre-scroll dy, reset the same way when the sign flips.
     */
    private int accumulatedDy = 0;

    // 1 for scrolling down the content, -1 for scrolling back up, 0 before any scroll
    private int unconsumedDirection = 0;
    /**
     * The same encoding as unconsumedDirection, set by pre-scrolls and flings.
     */
    private int scrollDirection = 0;

    public VerticalScrollingBehavior() {
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only scrolls on the vertical axis are claimed; horizontal-only scrolls never reach the
        // code below.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0 && accumulatedDyUnconsumed < 0) {
            accumulatedDyUnconsumed = 0;
            unconsumedDirection = 1;
        } else if (dyUnconsumed < 0 && accumulatedDyUnconsumed > 0) {
            accumulatedDyUnconsumed = 0;
            unconsumedDirection = -1;
        }
        accumulatedDyUnconsumed += dyUnconsumed;
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // The direction changes only when the sign flips against the sum. From rest, dy +10 leaves
        // the direction at 0 with a sum of 10. Then dy -5 resets the sum, sets -1 and gives a sum
        // of -5. Then dy +8 sets 1.
        if (dy > 0 && accumulatedDy < 0) {
            accumulatedDy = 0;
            scrollDirection = 1;
        } else if (dy < 0 && accumulatedDy > 0) {
            accumulatedDy = 0;
            scrollDirection = -1;
        }
        accumulatedDy += dy;
        // Called on every pre-scroll, even when the direction did not change, so subclasses must
        // handle repeated and zero values.
        onDirectionChanged(child, scrollDirection);
    }

    @Override
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // A velocity of exactly 0 counts as -1. The result replaces the direction that pre-scrolls
        // will compare against.
        scrollDirection = velocityY > 0 ? 1 : -1;
        return onScrollDirection(child, scrollDirection);
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public final Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }

    /**
     * Receives the direction after each pre-scroll: 1, -1, or 0 before the first reversal.
     */
    public abstract void onDirectionChanged(V view, int direction);

    /**
     * Receives the direction after a fling; its return value becomes the fling result.
     */
    protected abstract boolean onScrollDirection(V view, int scrollDirection);

}
