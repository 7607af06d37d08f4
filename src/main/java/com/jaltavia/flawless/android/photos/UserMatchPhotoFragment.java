/*
 * Shows one photo in the detail pager, found by id in the local photo store, and takes part in the
 * shared-element transition. newInstance packs the photo id, the pager's starting position and
 * this page's position into arguments; onCreate reads them and looks up the Look. onCreateView
 * gives the image view the same per-position transition name as the grid cell and loads the
 * thumbnail with Glide. Only the page whose position equals the starting position calls
 * supportStartPostponedEnterTransition, either on load failure or after the loaded image's next
 * pre-draw.
 */
package com.jaltavia.flawless.android.photos;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.db.PhotoCache;
import com.jaltavia.flawless.android.db.FindByIdTransaction;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.helpers.TransitionListenerAdapter;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.Look;

public class UserMatchPhotoFragment extends BaseProductFragment {
    static final String TAG = UserMatchPhotoFragment.class.getSimpleName();

    private static final String ARG_USER_MATCH_ID = "photo_id";
    private static final String ARG_STARTING_POSITION = "photo_starting_position";
    private static final String ARG_PHOTO_POSITION = "photo_position";

    private Look photo;
    private PhotoController repository;

    private String photoId;

    ImageView photoView;

    int startingPosition;
    int photoPosition;
    /**
     * True only on a fresh create of the starting page; onCreateView reads it to attach a listener
     * to the shared-element enter transition.
     */
    boolean transitionPending;

    public UserMatchPhotoFragment() {
    }

    public static UserMatchPhotoFragment newInstance(String photoId, int startingPosition, int itemPosition) {
        UserMatchPhotoFragment fragment = new UserMatchPhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_MATCH_ID, photoId);
        args.putInt(ARG_STARTING_POSITION, startingPosition);
        args.putInt(ARG_PHOTO_POSITION, itemPosition);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments set by newInstance take priority; the saved-state branch reads the keys
        // written in onSaveInstanceState.
        if (getArguments() != null) {
            photoId = getArguments().getString(ARG_USER_MATCH_ID);
            startingPosition = getArguments().getInt(ARG_STARTING_POSITION);
            photoPosition = getArguments().getInt(ARG_PHOTO_POSITION);
        } else {
            photoId = savedInstanceState.getString(ARG_USER_MATCH_ID);
            startingPosition = savedInstanceState.getInt(ARG_STARTING_POSITION);
            photoPosition = savedInstanceState.getInt(ARG_PHOTO_POSITION);
        }

        // We only need to postponeEnterTransition for this photo if it's the one that we're
        // currently transitioning from.
        transitionPending = (savedInstanceState == null &&
                startingPosition == photoPosition);

        repository = getFlawlessApplication().photoController;
        PhotoCache photoCache = repository.photoStore;
        // The Look is looked up by photoId through RealmHelper and FindByIdTransaction; a null
        // result skips the image load in onCreateView.
        photo = (Look) RealmHelper.executeTransaction(new FindByIdTransaction(photoCache, photoId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_match_photo, container, false);
        photoView = (ImageView) rootView.findViewById(R.id.userMatchImageView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the same getTransString as the grid and PhotosActivity, so page 4's view
            // carries the name of grid cell 4 and the two can be matched.
            photoView.setTransitionName(MediaUtils.getTransString(l(), photoPosition));

            if (transitionPending) {
                l().getWindow().getSharedElementEnterTransition().addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                    }
                });
            }
        }
        // With no Look there is no load, so neither listener below runs for this page.
        if (photo != null) {
            Glide.with(this)
                    .load(photo.imgUrlThumb)
                    .asBitmap()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onException(Exception e) {
                            // called when the first image has failed to load; the postponed
                            // transition still has to start, or the pager never shows
                            if (photoPosition == startingPosition) {
                                l().supportStartPostponedEnterTransition();
                            }
                            // Returning false leaves Glide's own handling in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource) {
                            // called when the first image has loaded
                            if (photoPosition == startingPosition) {
                                // Waits for the next pre-draw after the bitmap is set, so the
                                // transition starts once layout is complete.
                                photoView.getViewTreeObserver().addOnPreDrawListener(
                                        new ViewTreeObserver.OnPreDrawListener() {
                                            @Override
                                            public boolean onPreDraw() {
                                                // At this point the layout is complete.
                                                // Remove one-time listener

                                                // Start the transition.
                                                Log.e(TAG, "onPreDraw(): Start postponed enter transition!!!!");
                                                // The listener removes itself first, so the
                                                // transition is started only once and not on every
                                                // later frame.
                                                photoView.getViewTreeObserver().removeOnPreDrawListener(this);
                                                l().supportStartPostponedEnterTransition();
                                                return true;
                                            }
                                        });
                            }
                            // Returning false lets Glide still set the bitmap on photoView.
                            return false;
                        }
                    }).into(photoView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys the fallback in onCreate reads back.
        outState.putString(ARG_USER_MATCH_ID, photoId);
        outState.putInt(ARG_STARTING_POSITION, startingPosition);
        outState.putInt(ARG_PHOTO_POSITION, photoPosition);

        super.onSaveInstanceState(outState);
    }
}
