// Stand-in for the support library's ActivityOptionsCompat under its shortened name (android.support.v4.b.d).
package android.support.v4.b;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

public class d extends ActivityOptionsCompat {

    private d(android.app.ActivityOptions options) {
        super(options);
    }

    /** makeSceneTransitionAnimation. */
    @SafeVarargs
    public static d a(Activity activity, Pair<View, String>... sharedElements) {
        return new d(sceneTransition(activity, sharedElements));
    }

    /** toBundle. */
    public Bundle a() {
        return toBundle();
    }
}
