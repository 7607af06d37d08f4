// Stand-in for the support library's SharedElementCallback (android.support.v4.app.SharedElementCallback): the framework one.
package android.support.v4.app;

/**
 * A framework SharedElementCallback here; the support library's class has no framework superclass.
 */
public class SharedElementCallback extends android.app.SharedElementCallback {
}
