// Stand-in for the support library's FragmentActivity (android.support.v4.app.FragmentActivity), a framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /** The activity's own fragment manager, the framework one. */
    public FragmentManager getSupportFragmentManager() {
        // Gives the framework manager here, not the support library's own FragmentManager.
        return getFragmentManager();
    }

    public void supportPostponeEnterTransition() {
        postponeEnterTransition();
    }

    public void supportStartPostponedEnterTransition() {
        startPostponedEnterTransition();
    }
}
