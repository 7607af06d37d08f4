/*
 * Hosts a LocalPhotoPreviewFragment built from the picture Uri and the photo type in the launching
 * intent.
 */
package com.jaltavia.flawless.android.match;

import android.net.Uri;
import android.os.Bundle;

import com.jaltavia.flawless.android.R;

public class LocalPhotoPreviewActivity extends android.support.v7.app.AppCompatActivity {

    private static final String TAG = LocalPhotoPreviewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            LocalPhotoPreviewFragment fragment =
                    LocalPhotoPreviewFragment.newInstance(
                            (Uri) getIntent().getExtras().getParcelable("flawless.extra_picture_path"),
                            getIntent().getExtras().getInt("flawless.photo_type"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
