/*
 * Three ways to show or hide a view with a fade: show animates the alpha property, and the other
 * two use framework view animations.
 */
package com.jaltavia.flawless.android.helpers2;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Small show and hide animations built on the framework's fade animations.
 */
public final class ViewAnimator {
    private ViewAnimator() {
    }

    /**
     * Makes the view visible, fading it in from transparent.
     */
    public static void show(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // The animator starts by itself on the next frame with no start() call, and leaves the
        // view at alpha 1 after 300 ms.
        view.animate().alpha(1f).setDuration(300);
    }

    public static void fadeIn(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        // A view animation does not change the alpha property, so a view left at alpha 0 by other
        // code stays invisible.
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

    public static void fadeOutAndHide(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        view.setVisibility(View.GONE);
    }
}
