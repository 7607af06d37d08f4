// Stand-in for LeakCanary's RefWatcher (com.d.a.b_2): leak detection, which does nothing here.
package com.d.a;

public class b_2 {
    public static void a() {
    }
}
