// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity), on the framework Activity via FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /** The toolbar becomes the window's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null when there is none. */
    public ActionBar getSupportActionBar() {
        // Each call wraps anew; the library returns one ActionBar instance.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
