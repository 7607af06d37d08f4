/*
 * Hosts a PaletteResultFragment for the picture path given in the launching intent, under an empty
 * title.
 */
package com.jaltavia.flawless.android.match;

import android.os.Bundle;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.main.BaseActivity;

public class PaletteResultActivity extends BaseActivity {

    private static final String TAG = PaletteResultActivity.class.getSimpleName();
    String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        setTitle("");

        // Runs only on first creation, so recreation reuses the restored fragment instead of
        // adding a second one; in that case picturePath stays null.
        if (savedInstanceState == null) {
            picturePath = getIntent().getExtras().getString("flawless.extra_picture_path");
            PaletteResultFragment fragment = PaletteResultFragment.newInstance(picturePath);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
