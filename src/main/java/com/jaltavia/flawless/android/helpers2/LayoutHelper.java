/*
 * Single helper that re-aligns a LinearLayout's children by changing its gravity.
 */
package com.jaltavia.flawless.android.helpers2;

import android.view.Gravity;
import android.widget.LinearLayout;

public final class LayoutHelper {
    private LayoutHelper() {
    }

    /**
     * Moves an empty-state layout's content to the top, so it sits over the top of the screen
     * instead of its centre.
     */
    public static void applyTopOverlayLayout(LinearLayout layout) {
        // Replaces any gravity the layout already had, including a vertical centre set in XML.
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
