// Stand-in for LeakCanary's RefWatcher: leak detection, which does nothing here.
package com.squareup.leakcanary;

public class RefWatcher {
    public void watch(Object watchedReference) {
    }
}
