/*
 * Swaps the collapsing toolbar's title as the app bar scrolls: it sets the title when the bar is
 * fully collapsed and blanks it once the bar starts to expand again.
 */
package com.jaltavia.flawless.android.city;

import android.support.design.widget.AppBarLayout;

import com.jaltavia.flawless.android.R;

final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    final MyCityFragment fragment;
    boolean collapsed = false;
    /**
     * -1 marks the range as not read yet, so it is read from the layout on the first callback and
     * cached after that.
     */
    int scrollRange = -1;

    AppBarOffsetListener(MyCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.scrollRange == -1) {
            this.scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The offset runs from 0 when expanded down to minus the range when collapsed, so with a
        // range of 600 an offset of -600 sums to 0 and means fully collapsed.
        if (this.scrollRange + verticalOffset == 0) {
            if (this.fragment.cityInfo != null) {
                this.fragment.collapsingToolbar.setTitle(this.fragment.a(R.string.nav_my_city));
            }
            this.collapsed = true;
        } else if (this.collapsed) {
            this.fragment.collapsingToolbar.setTitle(" ");
            this.collapsed = false;
        }
    }
}
