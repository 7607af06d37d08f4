// Stand-in for the support library's AppCompatActivity (android.support.v7.app.c_2), on the framework Activity via q.
package android.support.v7.app;

import android.support.v4.b.ax;
import android.support.v4.b.q;
import android.support.v7.widget.Toolbar;

public class c_2 extends q {

    /** setSupportActionBar: the toolbar becomes the window's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar; null when there is none. */
    public ActionBar f() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    /** setExitSharedElementCallback. */
    public void a(ax callback) {
        setExitSharedElementCallback(callback);
    }
}
