// Stand-in for the support library's AppCompatActivity under its real name: c_2 with the real-named members the code calls.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends c_2 {

    public void setSupportActionBar(Toolbar toolbar) {
        a(toolbar);
    }
}
