// Stand-in for the support library's SharedElementCallback (android.support.v4.b.ax), built on the framework one.
package android.support.v4.b;

import android.app.SharedElementCallback;
import android.view.View;

import java.util.List;
import java.util.Map;

public class ax extends SharedElementCallback {

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        a(names, sharedElements);
    }

    /** onMapSharedElements. */
    public void a(List<String> names, Map<String, View> sharedElements) {
    }
}
