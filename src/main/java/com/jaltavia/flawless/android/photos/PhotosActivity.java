/*
 * Hosts the photo list fragment under a toolbar and steers the shared-element exit transition back
 * to the grid. When the detail pager finishes, onActivityReenter stores its result extras in
 * reenterState. On the next mapping, the callback reads them once: it drops the shared element if
 * a photo was deleted, or remaps it to the cell of the page the user ended on, then clears the
 * state. With no pending state, the callback adds the system bar background views as extra shared
 * elements.
 */
package com.jaltavia.flawless.android.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseActivity;

import java.util.List;
import java.util.Map;

public class PhotosActivity extends BaseActivity {
    private static final String TAG = PhotosActivity.class.getSimpleName();

    /**
     * These extra keys are shared with PhotosDetailPagerActivity, which writes them into its
     * result intent and its saved state.
     */
    static final String EXTRA_STARTING_POSITION = "flawless.user_photo_position";
    static final String EXTRA_CURRENT_POSITION = "flawless.user_photo_current_position";
    static final String EXTRA_DELETED_POSITION = "flawless.user_photo_deleted";

    // Extras returned by the detail pager, consumed by sharedElementCallback when reentering.
    private Bundle reenterState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_with_toolbar);

        // Registered in onCreate, so both the first launch of the pager and each return go through
        // sharedElementCallback.
        setExitSharedElementCallback(sharedElementCallback);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The navigation icon and its finish handler are set only on API 21 and up, the level that
        // getDrawable with a theme argument needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black, null));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        setTitle(getString(R.string.search_button_my_matches));

        // The fragment is added only on a fresh start; after a recreation the fragment manager
        // restores it, photosFragment stays null, and the reenter remap below is skipped.
        if (savedInstanceState == null) {
            photosFragment = PhotoListFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, photosFragment)
                    .commit();
        }
    }

    private PhotoListFragment photosFragment;

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Extras are kept only for RESULT_OK with data; otherwise reenterState stays null and
            // the callback takes the entering branch.
            reenterState = new Bundle(data.getExtras());
        }
    }

    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            // if reentering, update names & sharedElements to match new state & layout
            if (reenterState != null) {
                // Example: the pager is opened at position 2 and closed on 5, giving
                // startingPosition 2 and currentPosition 5, so the name for position 5 replaces
                // the mapping for 2.
                int startingPosition = reenterState.getInt(PhotosActivity.EXTRA_STARTING_POSITION);
                int currentPosition = reenterState.getInt(PhotosActivity.EXTRA_CURRENT_POSITION);
                boolean photoDeleted = reenterState.getBoolean(PhotosActivity.EXTRA_DELETED_POSITION);
                if (photoDeleted) {

                    // Clearing both lists leaves no shared element, so no grid cell is animated
                    // back to.
                    names.clear();
                    sharedElements.clear();

                } else if (startingPosition != currentPosition) {

                    String newTransitionName = MediaUtils.getTransString(getApplicationContext(), currentPosition);

                    if (photosFragment != null) {
                        View newSharedElement = photosFragment.getRecyclerView().findViewWithTag(newTransitionName);
                        // If the cell for currentPosition is not in the RecyclerView's views,
                        // findViewWithTag returns null and the mapping passed in is kept.
                        if (newSharedElement != null) {
                            names.clear();
                            names.add(newTransitionName);
                            sharedElements.clear();
                            sharedElements.put(newTransitionName, newSharedElement);
                        }
                    }
                }
                // Reset after one use, so later mappings, such as the next launch of the pager,
                // take the entering branch.
                reenterState = null;
            } else {
                // If we're entering, add the system nav/status bar transition names and views to the list.
                View navigationBarBackgroundView = findViewById(android.R.id.navigationBarBackground);
                View statusBarBackgroundView = findViewById(android.R.id.statusBarBackground);

                if (navigationBarBackgroundView != null) {
                    names.add(navigationBarBackgroundView.getTransitionName());
                    sharedElements.put(navigationBarBackgroundView.getTransitionName(), navigationBarBackgroundView);
                }
                if (statusBarBackgroundView != null) {
                    names.add(statusBarBackgroundView.getTransitionName());
                    sharedElements.put(statusBarBackgroundView.getTransitionName(), statusBarBackgroundView);
                }
            }
        }
    };
}
