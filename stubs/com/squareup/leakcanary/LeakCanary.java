// Stand-in for LeakCanary: leak detection, which does nothing here.
package com.squareup.leakcanary;

import android.app.Application;

public final class LeakCanary {
    private LeakCanary() {
    }

    public static RefWatcher install(Application application) {
        return new RefWatcher();
    }
}
