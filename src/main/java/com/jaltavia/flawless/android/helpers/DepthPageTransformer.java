/*
 * Applies a depth effect to ViewPager pages based on their scroll position, where 0 is the centred
 * page, -1 is one page to the left and 1 is one page to the right.
 */
package com.jaltavia.flawless.android.helpers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving left slide out as usual; pages moving right fade and shrink in place, so the next
 * page seems to rise from below.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0f || position >= 1f) {
            // Off screen, the current page, or moving left: drawn normally.
            page.setAlpha(position < -1f || position > 1f ? 0f : 1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Moving right: fade out, cancel the slide, and scale down towards MIN_SCALE.
            page.setAlpha(1f - position);
            // Offsetting by width times -position holds the page in place while the pager slides
            // it right.
            page.setTranslationX(page.getWidth() * -position);
            // Example: at position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5;
            // the scale nears 0.75 as position nears 1.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
