package com.jaltavia.flawless.android.photos;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.events.ResultCallback;
import com.jaltavia.flawless.android.helpers2.LayoutHelper;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.helpers2.ViewAnimator;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.Look;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.request.PageRequest;
import com.jaltavia.flawless.android.model2.PhotoListResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

import java.util.ArrayList;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Fragment that displays a grid of photos, either the user's matches or the user's own photos
 */
public class PhotoListFragment extends BaseProductFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag shared by this fragment's log calls.
     */
    private static final String TAG = PhotoListFragment.class.getSimpleName();
    public TextView uploadTextView;
    private PhotoController photoRepository;
    /**
     * Paging only starts once at least this many items are loaded. A first load smaller than one
     * page is treated as the whole list.
     */
    private int pageSize = 25;

    private GridLayoutManager gridLayoutManager;
    private PhotoGridAdapter photoAdapter;

    // key for arguments
    private static final String ARG_TYPE = "photo_type";

    // type 0 = matches, type 1 = user photos
    int photoType;

    ArrayList<Look> photos = new ArrayList<>();

    /**
     * Set before a page request goes out and cleared by PageLoadListener on both success and
     * error, so only one page request runs at a time.
     */
    private boolean pageLoading = false;
    /**
     * Set by a NullPointerException or HttpException from a load; a refresh clears it, so paging
     * stays off only until then.
     */
    private boolean lastPageReached = false;
    /**
     * The initial match load asks for page 0, so the first scroll-triggered request asks for page
     * 2.
     */
    private int currentPage = 1;

    public PhotoListFragment() {
        // Required empty public constructor
    }

    public static PhotoListFragment newInstance(int photoType) {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, photoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the arguments
        if (getArguments() != null) {
            photoType = getArguments().getInt(ARG_TYPE);
        } else {
            // Fallback when no arguments are present. The value is read under the same key that
            // onSaveInstanceState writes.
            photoType = savedInstanceState.getInt(ARG_TYPE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_photo_list, container, false);

        photoRepository = getFlawlessApplication().photoController;

        gridLayoutManager = new GridLayoutManager(l(), getResources().getInteger(R.integer.list_columns));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler_view);
        recyclerView.setLayoutManager(gridLayoutManager);

        // add a scroll listener to implement pagination
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger the next page; upward and horizontal scrolls
                // are ignored.
                if (dy > 0) {
                    int visibleItemCount = gridLayoutManager.getChildCount();
                    int totalItemCount = gridLayoutManager.getItemCount();
                    int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                    // if we get to the bottom, and we are not loading, and the page is not at the end, load next page
                    if (!pageLoading && !lastPageReached && visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= pageSize) {
                        // Marked before the async call so further scroll events cannot queue a
                        // duplicate request for the same page.
                        pageLoading = true;
                        // currentPage is advanced before the request; PageLoadListener rolls it
                        // back if the request fails with an error that allows another try.
                        currentPage += 1;

                        Log.e(TAG, "Got to bottom of search page. Loading page number " + currentPage);

                        if (photoType == 0) {
                            // pass in user ID and page number
                            String userId = MediaUtils.getPreferenceString(l(),
                                    "USER_ID");
                            PageRequest request = new PageRequest(userId, currentPage);
                            addSubscription(photoRepository.loadUserMatches(request, new PageLoadListener()));
                        } else if (photoType == 1) {
                            String userId = MediaUtils.getPreferenceString(l(),
                                    "USER_ID");
                            PageRequest request = new PageRequest(userId, currentPage);
                            addSubscription(photoRepository.loadUserPhotos(request, new PageLoadListener()));
                        }
                    }
                }
            }
        });

        // Setup refresh listener which triggers new data loading
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);

        bindProgressBar(rootView);

        noResultsLayout = (LinearLayout) rootView.findViewById(R.id.emtpy_view);

        uploadTextView = (TextView) rootView.findViewById(R.id.photo_upload_textview);

        // Must run before loadPhotos, because refreshPhotos dereferences photoAdapter.
        setupPhotoAdapter();

        // load photos initially
        loadPhotos(true);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // register to be notified when a photo upload sync has finished
        registerSyncReceiver(new PhotoSyncListener(), new BroadcastType[]{BroadcastType.PHOTO_UPLOADED});

        // reload photos from the database without fetching them from the server
        loadPhotos(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        // Stores photoType under the key that onCreate falls back to when no arguments are
        // present.
        outState.putInt(ARG_TYPE, photoType);

        super.onSaveInstanceState(outState);
    }

    /**
     * Check to see if the photo list is empty, and if so, show the empty view
     */
    private void updateEmptyState() {

        if (photos == null || photos.size() == 0) {
            noResultsLayout.setVisibility(View.VISIBLE);

            // User photos keep the grid visible and overlay the empty view on top. Matches hide
            // the grid entirely.
            if (photoType == 1) {
                LayoutHelper.applyTopOverlayLayout(noResultsLayout);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        } else {
            noResultsLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display all photos in gallery
     */
    private void setupPhotoAdapter() {
        if (recyclerView != null) {

            // The adapter starts with the same list instance as the fragment. refreshPhotos later
            // replaces both references together.
            photoAdapter = new PhotoGridAdapter(photos, new PhotoGridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position,
                                        PhotoGridAdapter.PhotoViewHolder holder) {

                    Intent intent = new Intent(l(), PhotosDetailPagerActivity.class);
                    intent.putExtra("flawless.user_photo_position", position);
                    intent.putExtra("flawless.photo_type", photoType);

                    // Check if we are on Lollipop class device
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        // Needed to setup shared element transition
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(l(),
                                        new Pair<View, String>(holder.itemView,
                                                holder.photoView.getTransitionName()));

                        // Now we can start the Activity, providing the activity options as a bundle
                        startActivity(intent, options.toBundle());

                    } else {
                        // Start normally
                        startActivity(intent);
                    }
                }
            });

            recyclerView.setAdapter(photoAdapter);
        }
    }

    /**
     * Reload the photos of the current type and hand them to the adapter
     */
    private void refreshPhotos() {
        // The cast requires getPhotosByType to return an ArrayList; any other List type throws
        // ClassCastException.
        photos = (ArrayList<Look>) photoRepository.getPhotosByType(photoType);

        // only notify the adapter when the number of photos has changed
        int oldSize = photoAdapter.photos.size();
        photoAdapter.photos = photos;
        // A changed photo that leaves the count unchanged is not redrawn by this check.
        if (oldSize != photoAdapter.photos.size()) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Load photos from the database, and optionally fetch them from the server
     */
    private void loadPhotos(boolean checkForNewPhotos) {

        // get initial photos from database
        refreshPhotos();

        // only show progress bar and fetch photos from server if checkForNewPhotos = true
        if (checkForNewPhotos) {
            if (photoType == 0) {
                // The spinner is shown when there is no local data to show.
                if (photos == null || photos.isEmpty()) showProgressBar();

                String userId = MediaUtils.getPreferenceString(l(),
                        "USER_ID");
                // Matches are paged and start at page 0. User photos use an unpaged request.
                PageRequest request = new PageRequest(userId, 0);
                addSubscription(photoRepository.loadUserMatches(request, new InitialLoadListener()));

            } else if (photoType == 1) {
                if (photos == null || photos.isEmpty()) showProgressBar();

                String userId = MediaUtils.getPreferenceString(l(),
                        "USER_ID");
                BaseUserRequest request = new BaseUserRequest(userId);
                addSubscription(photoRepository.loadUserPhotos(request, new InitialLoadListener()));
            }
        }

        // Evaluated immediately against local data. InitialLoadListener evaluates it again once
        // the server responds.
        updateEmptyState();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private final class PhotoSyncListener implements ResultCallback {

        @Override
        public void onResult(BroadcastType type, boolean success) {
            // make sure app is running before sync subscriber handler is executed
            if (getFlawlessApplication() != null) {
                switch (type) {

                    // Only uploads are handled, and the reload runs whether or not the success
                    // flag is set.
                    case PHOTO_UPLOADED:

                        // Hide upload error
                        ViewAnimator.fadeOutAndHide(l(), uploadTextView);

                        // load all photos from server, else we will get outdated info
                        loadPhotos(true);

                        break;
                }
            }
        }
    }

    private final class PageLoadListener implements ApiCalls.PhotosCallback {

        // error listener when loading photos
        @Override
        public void onError(Throwable e) {

            // set last page to true so we do not try to load the next page again
            if (e instanceof NullPointerException || e instanceof HttpException) {
                lastPageReached = true;
            } else {
                apiClient.showError(l(), e);
                // the next scroll asks for the failed page again
                currentPage -= 1;
            }

            // Cleared on every error path so that a later scroll can request pages again.
            pageLoading = false;
        }

        // listen for photo fetch returns
        @Override
        public void onPhotosLoaded(PhotoListResponse response) {
            // Reads the stored photos from the repository rather than the response body, so the
            // response is not used here.
            refreshPhotos();

            pageLoading = false;
        }
    }

    private final class InitialLoadListener implements ApiCalls.PhotosCallback {

        // error listener when loading photos
        @Override
        public void onError(Throwable e) {
            hideLoading();
            apiClient.showError(l(), e);

            // An NullPointerException or HttpException on the first load also turns off scroll
            // paging.
            if (e instanceof NullPointerException || e instanceof HttpException) {
                lastPageReached = true;
            }
        }

        // listen for photo fetch returns
        @Override
        public void onPhotosLoaded(PhotoListResponse response) {
            // When items is null, nothing is refreshed; the loading indicator is hidden either way.
            hideLoading();
            if (response.items != null) {
                refreshPhotos();
                updateEmptyState();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Full reload with a server fetch, which may page again; currentPage keeps its value.
        lastPageReached = false;
        loadPhotos(true);
    }
}
