// Stand-in for the Crashlytics kit (com.b.a.a_2): crash reporting, which does nothing here.
package com.b.a;

public class a_2 {
}
