// Stand-in for the Facebook SDK entry point (com.facebook.p): a(Context) initialises it.
package com.facebook;

import android.content.Context;

public final class p {
    private static Context application;

    private p() {
    }

    public static synchronized void a(Context context) {
        application = context.getApplicationContext();
    }

    static synchronized void checkInitialized() {
        if (application == null) {
            throw new IllegalStateException("The Facebook SDK has not been initialized: call p.a(Context) first");
        }
    }
}
