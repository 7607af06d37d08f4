// Stand-in for the support library's ViewPropertyAnimatorCompat (android.support.v4.view.af), wrapping the framework ViewPropertyAnimator.
package android.support.v4.view;

import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public final class af {
    private final ViewPropertyAnimator animator;

    af(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /** setDuration. */
    public af a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setInterpolator. */
    public af a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    /** alpha. */
    public af a(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    /** translationY. */
    public af c(float translationY) {
        animator.translationY(translationY);
        return this;
    }

    /** cancel. */
    public void a() {
        animator.cancel();
    }

    /** start. */
    public void b() {
        animator.start();
    }
}
