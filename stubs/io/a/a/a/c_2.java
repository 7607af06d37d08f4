// Stand-in for Fabric (io.a.a.a.c_2): starts crash-reporting kits, which do nothing here.
package io.a.a.a;

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static void a(Context context, Object... kits) {
    }
}
