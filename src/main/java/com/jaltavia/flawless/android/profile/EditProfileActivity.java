/*
 * Hosts the profile editor by showing EditProfileFragment in a single fragment container.
 */
package com.jaltavia.flawless.android.profile;

import android.os.Bundle;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;

public class EditProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_fragment);

        // A restored activity gets its fragment back from the fragment manager, so one is added
        // only on first creation; adding it again would stack a second copy.
        if (null == savedInstanceState) {
            EditProfileFragment editProfileFragment = EditProfileFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, editProfileFragment).commit();
        }
    }
}
