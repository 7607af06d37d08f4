// Stand-in for the support library's ViewPropertyAnimatorCompat (android.support.v4.view.ViewPropertyAnimatorCompat), wrapping the framework ViewPropertyAnimator.
package android.support.v4.view;

import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public final class ViewPropertyAnimatorCompat {
    private final ViewPropertyAnimator animator;

    ViewPropertyAnimatorCompat(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public ViewPropertyAnimatorCompat alpha(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public ViewPropertyAnimatorCompat translationY(float translationY) {
        animator.translationY(translationY);
        return this;
    }

    public void cancel() {
        animator.cancel();
    }

    public void start() {
        animator.start();
    }
}
