// Stand-in for the Crashlytics kit: crash reporting, which does nothing here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
