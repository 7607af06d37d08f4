/*
 * A CoordinatorLayout that is also a nested-scrolling child, so the nested scrolls and flings its
 * own behaviors receive are passed on to a nested-scrolling parent above it. Each incoming event
 * goes to the superclass first, for the child behaviors, and is then dispatched upward. Results
 * are merged: consumed distances are added, and accept or consume flags are combined with or. All
 * NestedScrollingChild methods forward to one p instance built with this view, and every
 * constructor turns nested scrolling on.
 */
package com.jaltavia.flawless.android.helpers;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.p;
import android.util.AttributeSet;
import android.view.View;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {

    /**
     * Every NestedScrollingChild method below forwards to this single object, created with this
     * view.
     */
    private final p nestedScrollingHelper = new p(this);

    public NestedCoordinatorLayout(Context context) {
        super(context);
        // Each constructor enables nested scrolling through the override below, so no XML setup is
        // needed.
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean superRet = super.onStartNestedScroll(child, target, nestedScrollAxes);
        // startNestedScroll is the left operand, so it always runs. The scroll is accepted if
        // either the behaviors or the upward start accept it.
        return startNestedScroll(nestedScrollAxes) || superRet;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // The behaviors are stopped before the upward scroll is stopped.
        stopNestedScroll();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Sum what this layout and its nested-scrolling parent consumed
        final int[][] result = new int[2][2];
        // Separate arrays keep the two calls from overwriting each other. The parent is offered
        // the full dx and dy, not what is left. For example, with dy 20, if the behaviors take 10
        // and the parent takes 5, consumed[1] becomes 15.
        super.onNestedPreScroll(target, dx, dy, result[0]);
        dispatchNestedPreScroll(dx, dy, result[1], null);
        consumed[0] = result[0][0] + result[1][0];
        consumed[1] = result[0][1] + result[1][1];
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The same consumed and unconsumed values are passed upward unchanged, with no window
        // offset.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean consumed = super.onNestedPreFling(target, velocityX, velocityY);
        // The dispatch is the left operand, so the parent always sees the pre-fling, even when a
        // behavior already consumed it.
        return dispatchNestedPreFling(velocityX, velocityY) || consumed;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean superConsumed = super.onNestedFling(target, velocityX, velocityY, consumed);
        // As with the pre-fling, the parent is always told, and the result is true if either side
        // consumed the fling.
        return dispatchNestedFling(velocityX, velocityY, consumed) || superConsumed;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.a(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.a();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.a(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.c();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.b();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.a(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.a(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.a(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.a(velocityX, velocityY);
    }

}
