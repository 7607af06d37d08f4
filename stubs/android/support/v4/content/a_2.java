// Stand-in for the support library's ContextCompat under its shortened name (android.support.v4.content.a_2).
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    /** getColor. */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    /** getDrawable. */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
