// Stand-in for the Facebook SDK entry point, FacebookSdk: sdkInitialize(Context) initialises it.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context application;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        // Only keeps the context; the real SDK also reads its app ID.
        application = context.getApplicationContext();
    }

    static synchronized void checkInitialized() {
        if (application == null) {
            throw new IllegalStateException("The Facebook SDK has not been initialized: call FacebookSdk.sdkInitialize(Context) first");
        }
    }
}
