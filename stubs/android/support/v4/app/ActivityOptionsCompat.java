// Stand-in for the support library's ActivityOptionsCompat (android.support.v4.app.ActivityOptionsCompat), wrapping android.app.ActivityOptions.
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

public class ActivityOptionsCompat {
    private final ActivityOptions options;

    protected ActivityOptionsCompat(ActivityOptions options) {
        this.options = options;
    }

    @SafeVarargs
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, Pair<View, String>... sharedElements) {
        return new ActivityOptionsCompat(sceneTransition(activity, sharedElements));
    }

    protected static ActivityOptions sceneTransition(Activity activity, Pair<View, String>[] sharedElements) {
        // A null sharedElements array throws NullPointerException here, while the support library
        // accepts null.
        @SuppressWarnings("unchecked")
        android.util.Pair<View, String>[] pairs = new android.util.Pair[sharedElements.length];
        for (int n = 0; n < pairs.length; n++) {
            pairs[n] = android.util.Pair.create(sharedElements[n].first, sharedElements[n].second);
        }
        return ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
