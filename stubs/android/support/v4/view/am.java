// Stand-in for the support library's WindowInsetsCompat (android.support.v4.view.am), wrapping the framework WindowInsets.
package android.support.v4.view;

import android.view.WindowInsets;

public class am {
    final WindowInsets insets;

    public am(WindowInsets insets) {
        this.insets = insets;
    }
}
