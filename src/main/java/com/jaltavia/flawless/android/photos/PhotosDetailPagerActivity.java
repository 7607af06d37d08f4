/*
 * Shows the user's photos of one type in a ViewPager, one UserMatchPhotoFragment per page. Its
 * buttons open color product results for the page's palette, share the page's image, or delete it.
 * The enter transition is postponed in onCreate and started by the fragment whose position equals
 * the starting position, once its image is ready. The starting index, current index, deleted flag
 * and photo type are kept across recreation and, through finishAfterTransition, sent back to
 * PhotosActivity, which picks the grid cell to return to; the exit callback here picks the
 * matching view on this side.
 */
package com.jaltavia.flawless.android.photos;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.controller.DeletePhotoSubscriber;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.match.ColorProductResultPagerActivity;
import com.jaltavia.flawless.android.model.Look;
import com.jaltavia.flawless.android.request.PhotoRequest;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.network.ApiCalls.StatusCallback;
import com.jaltavia.flawless.android.network.ApiClient;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pager for displaying photos.
 */
public class PhotosDetailPagerActivity extends BaseActivity {
    static final String TAG = PhotosDetailPagerActivity.class.getSimpleName();

    private Toolbar toolbar;
    private Button colorsButton;
    private Button shareButton;
    private Button deleteButton;

    private PhotoController repository;
    /**
     * loadPhotos replaces this list rather than changing it; the pager adapter and the buttons
     * read the field on each call, so they see the new list right after a reload.
     */
    private ArrayList<Look> photos;
    /**
     * Updated by the page change listener, read by the exit mapping, and returned to
     * PhotosActivity.
     */
    int currentPosition;
    /**
     * The page the pager was opened on; each page fragment compares it with its own position to
     * decide which page releases the postponed transition.
     */
    int initialPosition;
    ViewPager pager;
    private UserMatchPhotoFragment currentFragment;
    private int deletePosition;

    private int photoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);

        repository = ((FlawlessApplication)getApplication()).photoController;

        // Held until UserMatchPhotoFragment for the starting page has loaded its image or failed
        // to.
        supportPostponeEnterTransition();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementCallback = new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // exiting is set only in finishAfterTransition, so mappings made while
                    // entering pass through unchanged.
                    if (exiting) {
                        Log.d(TAG, "onMapSharedElements() start for-loop new View");
                        View view = currentFragment.l().getWindow().getDecorView();
                        ImageView newSharedElement = currentFragment.photoView;
                        Rect rect = new Rect();
                        // getLocalVisibleRect overwrites rect with the photo view's visible area
                        // and returns false when none of the view is on screen.
                        view.getHitRect(rect);
                        // If the view is visible and nothing was deleted, the lists are remapped
                        // only when the user paged away; if the view is hidden or a photo was
                        // deleted, both are cleared so nothing animates back.
                        if (newSharedElement.getLocalVisibleRect(rect) && !photoDeleted) {
                            if (initialPosition != currentPosition) {
                                Log.d(TAG, "onMapSharedElements() found new View to be used!");
                                // Map the first shared element name to the child ImageView.
                                names.clear();
                                names.add(newSharedElement.getTransitionName());
                                sharedElements.clear();
                                sharedElements.put(newSharedElement.getTransitionName(), newSharedElement);
                            }
                        } else {
                            names.clear();
                            sharedElements.clear();
                        }
                    }
                }
            };
            setEnterSharedElementCallback(sharedElementCallback);
        }

        if (savedInstanceState == null) {
            // The starting position comes from PhotosActivity's extra, defaulting to 0; the photo
            // type extra also defaults to 0, which selects type 0 photos and shows the colors
            // button.
            initialPosition = getIntent().getIntExtra(PhotosActivity.EXTRA_STARTING_POSITION, 0);
            currentPosition = initialPosition;

            photoType = getIntent().getIntExtra("flawless.photo_type", 0);
        } else {
            // Restored from the keys written in onSaveInstanceState.
            initialPosition = savedInstanceState.getInt(PhotosActivity.EXTRA_STARTING_POSITION);
            currentPosition = savedInstanceState.getInt(PhotosActivity.EXTRA_CURRENT_POSITION);
            photoDeleted = savedInstanceState.getBoolean(PhotosActivity.EXTRA_DELETED_POSITION);

            photoType = savedInstanceState.getInt("flawless.photo_type");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // Load the photo data
        loadPhotos();

        // The adapter is set after loadPhotos has filled photos, because getCount reads its size.
        pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pager.setAdapter(new PhotoPagerAdapter(fragmentManager));
        // The page listener is added after this jump, so onPageSelected does not run for it;
        // currentPosition was already set or restored above.
        pager.setCurrentItem(initialPosition);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });

        colorsButton = (Button) findViewById(R.id.userMatchPhotoColorsButton);
        if (photoType == 0) {
            colorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentItem = pager.getCurrentItem();

                    Look photo = photos.get(currentItem);
                    // If the photo or its palette is null, a toast is shown instead of opening the
                    // results screen.
                    if (photo != null && photo.palette != null) {
                        Log.d(TAG, "startColorProductResult() with palette size = " + photo.palette.size());
                        // Each palette entry is a hex string; with the '#' stripped it is parsed
                        // in base 16 and cut to an int. For example, "#FF8800" gives 16746496,
                        // while "FF000000" parses to 4278190080, whose intValue is -16777216.
                        ArrayList<Integer> swatchList = new ArrayList<>(photo.palette.size());
                        for (int i = 0; i < photo.palette.size(); i++) {
                            String hexString = photo.palette.get(i);
                            hexString = hexString.replace("#", "");
                            swatchList.add(i, new BigInteger(hexString, 16).intValue());
                        }

                        Intent intent = new Intent(PhotosDetailPagerActivity.this, ColorProductResultPagerActivity.class);
                        intent.putIntegerArrayListExtra("flawless.extra_swatch_list", swatchList);
                        startActivity(intent);

                    } else {
                        Toast.makeText(PhotosDetailPagerActivity.this, R.string.toast_no_palette, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // For non-zero photo types the colors button's container is hidden, and no click
            // listener is set on the button.
            FrameLayout layout = (FrameLayout) findViewById(R.id.photoDetailColorsButtonLayout);
            layout.setVisibility(View.GONE);
        }

        shareButton = (Button) findViewById(R.id.userMatchPhotoShareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 of getCompoundDrawables is the button's top drawable.
                AnimatedVectorDrawable shareAnimation = (AnimatedVectorDrawable) shareButton.getCompoundDrawables()[1]; // Get the anim from the Drawable[]
                shareAnimation.start();

                Look photo = photos.get(pager.getCurrentItem());
                MediaUtils.shareImage(PhotosDetailPagerActivity.this, photo.imgUrl);
            }
        });

        deleteButton = (Button) findViewById(R.id.userMatchPhotoDeleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page to delete is read from the pager at tap time; once the delete succeeds,
                // the callback works from the reloaded list instead.
                deletePosition = pager.getCurrentItem();
                Look photo = photos.get(deletePosition);
                // Set as soon as the button is tapped, before any response arrives; the exit
                // mapping and the result extras read it.
                photoDeleted = true;

                Log.d(TAG, "deletePhoto() currentPosition = " + currentPosition + ", deletePosition = " + deletePosition);

                if (photo != null) {
                    final String userId = MediaUtils.getPreferenceString(
                            PhotosDetailPagerActivity.this, "USER_ID");
                    PhotoRequest request = new PhotoRequest(userId, photo.id);
                    StatusCallback callback = new StatusCallback() {
                        @Override
                        public void onResult(BaseResponse result) {
                            if (result.success) {
                                // Reload photo data
                                loadPhotos();

                                // Because getItemPosition returns POSITION_NONE, this makes every
                                // page be rebuilt from the reloaded list; when the list is empty
                                // the activity finishes.
                                pager.getAdapter().notifyDataSetChanged();

                                if (pager.getAdapter().getCount() == 0) {
                                    finish();
                                }

                                Snackbar.make(findViewById(R.id.pager))
                                        .show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError()" + e.getMessage());
                            ApiClient.showError(PhotosDetailPagerActivity.this, e);
                        }
                    };
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, where the callback touches the pager; the subscriber is given the
                    // controller, the photo and the callback.
                    addSubscription(repository.apiClient.api.deleteUserPhoto(request)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DeletePhotoSubscriber(repository, photo, callback)));
                }
            }
        });
    }

    private boolean exiting;
    private boolean photoDeleted = false;

    private SharedElementCallback sharedElementCallback = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are the same keys as the result intent, read back in onCreate's restore branch.
        outState.putInt(PhotosActivity.EXTRA_STARTING_POSITION, initialPosition);
        outState.putInt(PhotosActivity.EXTRA_CURRENT_POSITION, currentPosition);
        outState.putBoolean(PhotosActivity.EXTRA_DELETED_POSITION, photoDeleted);
        outState.putInt("flawless.photo_type", photoType);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void finishAfterTransition() {
        Log.d(TAG, "finishAfterTransition() with pager position = " + pager.getCurrentItem());
        Log.d(TAG, "finishAfterTransition() with current position = " + currentPosition);

        // Set before super.finishAfterTransition so the exit mapping in sharedElementCallback
        // takes the exiting branch.
        exiting = true;

        Intent data = new Intent();
        // The extras go to PhotosActivity.onActivityReenter, which uses them only when the result
        // is RESULT_OK.
        data.putExtra(PhotosActivity.EXTRA_STARTING_POSITION, initialPosition);
        data.putExtra(PhotosActivity.EXTRA_CURRENT_POSITION, currentPosition);
        data.putExtra(PhotosActivity.EXTRA_DELETED_POSITION, photoDeleted);
        setResult(Activity.RESULT_OK, data);

        super.finishAfterTransition();
    }

    /**
     * Load the photo data
     */
    final void loadPhotos() {
        if (photoType == 0) {
            // Type 0 loads type 0 photos; any other value loads type 1.
            photos = (ArrayList<Look>) repository.getPhotosByType(0);
        } else {
            photos = (ArrayList<Look>) repository.getPhotosByType(1);
        }
    }

    private final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Get fragment to be shown.
         *
         * @param position position of the photo within the list of photos
         * @return the fragment showing the photo at the position
         */
        @Override
        public Fragment getItem(int position) {
            // Only the id is passed; the fragment looks the Look up itself in the photo store.
            String photoId = photos.get(position).id;

            return UserMatchPhotoFragment.newInstance(photoId, initialPosition, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the visible page's fragment, whose photoView the exit mapping reads.
            currentFragment = (UserMatchPhotoFragment) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE, so pages are recreated after the data set changes
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }
}
