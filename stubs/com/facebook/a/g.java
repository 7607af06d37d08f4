// Stand-in for Facebook's AppEventsLogger (com.facebook.a.g): app-activation analytics, which do nothing here.
package com.facebook.a;

import android.content.Context;

public final class g {
    private g() {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
