/*
 * Hosts the camera screen. It reads the photo type from the launching intent and, only on first
 * creation, adds a CameraFragment built from it. After re-creation, the fragment manager restores
 * the existing fragment instead.
 */
package com.jaltavia.flawless.android.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaltavia.flawless.android.R;

public class CameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        if (null == savedInstanceState) {
            Intent intent = getIntent();
            int photoType = intent.getExtras().getInt("flawless.photo_type");
            CameraFragment fragment = CameraFragment.newInstance(photoType);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
