// Stand-in for the support library's NestedScrollingChildHelper (android.support.v4.view.p): finds the nested-scrolling parent among the view's ancestors and passes scroll events to it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public class p {
    private final View view;
    private ViewParent parent;
    private boolean enabled;

    public p(View view) {
        this.view = view;
    }

    /** setNestedScrollingEnabled. */
    public void a(boolean enabled) {
        if (this.enabled && !enabled) {
            c();
        }
        this.enabled = enabled;
    }

    /** isNestedScrollingEnabled. */
    public boolean a() {
        return enabled;
    }

    /** hasNestedScrollingParent. */
    public boolean b() {
        return parent != null;
    }

    /** startNestedScroll. */
    public boolean a(int axes) {
        if (parent != null) {
            return true;
        }
        if (!enabled) {
            return false;
        }
        View child = view;
        for (ViewParent candidate = view.getParent(); candidate != null; candidate = candidate.getParent()) {
            if (candidate.onStartNestedScroll(child, view, axes)) {
                parent = candidate;
                candidate.onNestedScrollAccepted(child, view, axes);
                return true;
            }
            if (candidate instanceof View) {
                child = (View) candidate;
            }
        }
        return false;
    }

    /** stopNestedScroll. */
    public void c() {
        if (parent != null) {
            parent.onStopNestedScroll(view);
            parent = null;
        }
    }

    /** dispatchNestedScroll. */
    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // With all four values zero, offsetInWindow is left untouched here; the library sets both
        // of its entries to zero.
        if (!enabled || parent == null || (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0)) {
            return false;
        }
        int[] before = location(offsetInWindow);
        parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        offset(before, offsetInWindow);
        return true;
    }

    /** dispatchNestedPreScroll. */
    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // With dx and dy both zero, offsetInWindow is left untouched here; the library zeroes it.
        if (!enabled || parent == null || (dx == 0 && dy == 0)) {
            return false;
        }
        int[] used = consumed != null ? consumed : new int[2];
        used[0] = 0;
        used[1] = 0;
        int[] before = location(offsetInWindow);
        parent.onNestedPreScroll(view, dx, dy, used);
        offset(before, offsetInWindow);
        return used[0] != 0 || used[1] != 0;
    }

    /** dispatchNestedFling. */
    public boolean a(float velocityX, float velocityY, boolean consumed) {
        return enabled && parent != null && parent.onNestedFling(view, velocityX, velocityY, consumed);
    }

    /** dispatchNestedPreFling. */
    public boolean a(float velocityX, float velocityY) {
        return enabled && parent != null && parent.onNestedPreFling(view, velocityX, velocityY);
    }

    private int[] location(int[] offsetInWindow) {
        int[] where = new int[2];
        if (offsetInWindow != null) {
            view.getLocationInWindow(where);
        }
        return where;
    }

    private void offset(int[] before, int[] offsetInWindow) {
        if (offsetInWindow != null) {
            view.getLocationInWindow(offsetInWindow);
            offsetInWindow[0] -= before[0];
            offsetInWindow[1] -= before[1];
        }
    }
}
