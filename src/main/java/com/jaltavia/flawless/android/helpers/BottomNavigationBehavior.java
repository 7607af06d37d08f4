/*
 * A CoordinatorLayout behavior for a bottom bar that slides it below the screen when content
 * scrolls down and brings it back on the way up, using direction callbacks from
 * VerticalScrollingBehavior. It also watches Snackbar layouts. layoutDependsOn lifts each snackbar
 * above the bar with padding on Lollipop and newer, or with a bottom margin on older versions.
 * updateSnackbarPosition resets or moves the bar and turns scroll-driven sliding off while a
 * snackbar changes. An optional container, looked up inside the bar by the android:id given in the
 * behavior's attributes, has its first child faded along with the slide.
 */
package com.jaltavia.flawless.android.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    /**
     * One shared interpolator, used for every slide animation.
     */
    private static final Interpolator interpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();

    private final SnackbarCallback callback;
    private boolean suppressed;
    /**
     * True while the bar is slid out; it keeps repeated direction events from restarting the same
     * animation.
     */
    private boolean hidden = false;
    /**
     * -1 until the first snackbar is measured. After that the cached height is reused for every
     * later snackbar.
     */
    private int snackbarHeight = -1;
    /**
     * Set false while a snackbar changes and true again when it is removed, so scrolling cannot
     * move the bar under a snackbar.
     */
    private boolean scrollEnabled = true;
    /**
     * Set once the bar has been snapped back to zero for a snackbar. Later snackbar events then
     * animate it instead.
     */
    private boolean translated = false;

    /**
     * Only android:id is read, so it is index 0 of the resulting TypedArray.
     */
    int[] styleAttrs = new int[]{android.R.attr.id};
    private int containerId;
    private ViewGroup container;
    private View containerChild;

    /**
     * Created on the first slide and reused; a running animation is cancelled before a new target
     * is set.
     */
    private ViewPropertyAnimatorCompat translationAnimator;

    public BottomNavigationBehavior() {
        super();
        // Lollipop and newer pad the snackbar; older versions give it a bottom margin.
        this.callback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingCallback() : new MarginCallback();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.callback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingCallback() : new MarginCallback();
        TypedArray arr = context.obtainStyledAttributes(attrs, styleAttrs);
        // -1 when no id is given; onLayoutChild then never looks for a container.
        containerId = arr.getResourceId(0, -1);
        arr.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // CoordinatorLayout asks this for each sibling, so the snackbar adjustment happens here as
        // a side effect; adjust ignores anything that is not a snackbar.
        callback.adjust(dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        // Removal passes true, which turns scroll-driven sliding back on.
        updateSnackbarPosition(dependency, child, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        updateSnackbarPosition(dependency, child, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        if (container == null && containerId != -1) {
            // The search runs inside the bar itself. If nothing is found, container stays null and
            // the search is repeated on the next layout.
            container = containerId == 0 ? null : (ViewGroup) child.findViewById(containerId);
            if(container != null)
                containerChild = container.getChildAt(0);
        }
        return handled;
    }

    @Override
    public void onDirectionChanged(V child, int direction) {
        slideByDirection(child, direction);
    }

    // -1 shows the view again, 1 slides it out
    private void slideByDirection(V child, int direction){
        // While a snackbar has scrolling disabled, direction events are ignored.
        if(scrollEnabled) {
            if (direction == -1 && hidden) {
                hidden = false;
                animateTranslation(child, 0);
            } else if (direction == 1 && !hidden) {
                hidden = true;
                // A translation equal to the bar's own height places it just below its normal
                // bottom edge.
                animateTranslation(child, child.getHeight());
            }
        }
    }

    @Override
    protected boolean onScrollDirection(V child, int direction) {
        slideByDirection(child, direction);
        // Always reports the fling as handled to the base class.
        return true;
    }

    private void animateTranslation(V child, int translation) {
        if(translationAnimator == null) {
            translationAnimator = ViewCompat.animate(child);
            translationAnimator.setDuration(300L);
            translationAnimator.setInterpolator(interpolator);
        } else {
            translationAnimator.cancel();
        }
        translationAnimator
                .translationY(translation)
                .start();

        if(containerChild != null){
            // The container's first child fades fully out when the bar moves down and back to
            // fully visible for zero or upward moves: a translation of 120 gives alpha 0, and 0
            // gives 1.
            int alpha = translation > 0 ? 0 : 1;
            ViewCompat.animate(containerChild).alpha((float) alpha).setDuration(200L).start();
        }

    }

    private void updateSnackbarPosition(View dependency, V child, boolean isDependency) {
        if (!suppressed && dependency instanceof Snackbar.SnackbarLayout) {
            this.scrollEnabled = isDependency;
            // The first snackbar event with the bar displaced snaps it to 0 at once. Once
            // translated is set, each later event animates it to minus its height and marks it
            // hidden.
            if(!translated && ViewCompat.getTranslationY(child) != 0.0F){
                ViewCompat.setTranslationY(child, 0.0F);
                hidden = false;
                translated = true;
            } else if(translated){
                hidden = true;
                animateTranslation(child, -child.getHeight());
            }
        }
    }

    private interface SnackbarCallback {
        void adjust(View dependency, View bottomNavigation);
    }

    private final class PaddingCallback implements SnackbarCallback {

        @Override
        public void adjust(View dependency, View bottomNavigation) {
            if (!suppressed && dependency instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = dependency.getHeight();
                }
                // For example, a 48 px snackbar over a 56 px bar gets 104 px of bottom padding,
                // which keeps its content above the bar. Any existing bottom padding is replaced.
                int consumedHeight = snackbarHeight + bottomNavigation.getMeasuredHeight();
                dependency.setPadding(dependency.getPaddingLeft(), dependency.getPaddingTop(), dependency.getPaddingRight(), consumedHeight);
            }
        }
    }

    private final class MarginCallback implements SnackbarCallback {

        @Override
        public void adjust(View dependency, View bottomNavigation) {
            if (!suppressed && dependency instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = dependency.getHeight();
                }
                // The bar's translation is subtracted so a partly slid-out bar leaves less room:
                // height 56 with translation 20 gives a 36 px margin.
                int consumedHeight = bottomNavigation.getMeasuredHeight() - (int) ViewCompat.getTranslationY(bottomNavigation);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dependency.getLayoutParams();
                layoutParams.bottomMargin = consumedHeight;
                // Keeps the bar drawn over the snackbar. Before KitKat, bringToFront needs the
                // parent to be laid out and redrawn, which the next lines do.
                bottomNavigation.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    bottomNavigation.getParent().requestLayout();
                    ((View) bottomNavigation.getParent()).invalidate();
                }
            }
        }
    }

}
