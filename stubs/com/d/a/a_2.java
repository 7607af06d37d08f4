// Stand-in for LeakCanary (com.d.a.a_2): leak detection, which does nothing here.
package com.d.a;

public final class a_2 {
    private a_2() {
    }

    public static b_2 a() {
        return new b_2();
    }
}
