// Stand-in for the support library's WindowInsetsCompat (android.support.v4.view.WindowInsetsCompat), wrapping the framework WindowInsets.
package android.support.v4.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {
    final WindowInsets insets;

    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }
}
