/*
 * Shows the profile screen for the user whose id is saved under the USER_ID preference. It has a
 * collapsing header with name, city, bio, background and avatar, and a two-page pager of photos
 * and products whose tabs show counts. Views are filled first from the profile in the presenter's
 * profile store, then refreshed by a server load whose result arrives in ProfileLoadCallback,
 * which in turn starts a settings load handled by SettingsLoadCallback. The header's open or
 * collapsed state is kept in toolbarOpen, drives the tab text colours and survives recreation
 * through the saved instance state. Menu items, activity results and sync broadcasts start profile
 * editing, photo capture or upload, and view refreshes.
 */
package com.jaltavia.flawless.android.profile;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.camera.CameraActivity;
import com.jaltavia.flawless.android.common.ProductResultFragment;
import com.jaltavia.flawless.android.controller.BaseController;
import com.jaltavia.flawless.android.controller.CompletionSubscriber;
import com.jaltavia.flawless.android.controller.PhotoController;
import com.jaltavia.flawless.android.controller.PhotoUploadSubscriber;
import com.jaltavia.flawless.android.controller.ProfileSubscriber;
import com.jaltavia.flawless.android.controller.SettingsSubscriber;
import com.jaltavia.flawless.android.db.ItemCache;
import com.jaltavia.flawless.android.db.FindAllTransaction;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.helpers2.PhotoIntents;
import com.jaltavia.flawless.android.helpers2.ViewAnimator;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.model.Post;
import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.model.UserAccount;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.request.ProfileIdRequest;
import com.jaltavia.flawless.android.photos.PhotoListFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on helpers inherited from BaseProductFragment for the progress bar, loading,
 * subscriptions, sync receivers and camera permissions; their behaviour is defined there, not
 * here.
 */
public class ProfileFragment extends BaseProductFragment {
    /**
     * Log tag used when the avatar image fails to load.
     */
    static final String TAG = ProfileFragment.class.getSimpleName();


    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;


    ImageView backgroundImage;
    CircleImageView avatarImage;
    TextView bioView;

    private TabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * Number of pages the pager adapter reports. getItem builds only positions 0 and 1, so this
     * must stay 2 unless new cases are added there.
     */
    private int tabCount = 2;

    /**
     * Package-private so ProfileLoadCallback and SettingsLoadCallback can save profiles through
     * it. It is assigned in onCreateView, so it is null before the view is created.
     */
    PhotoController presenter;
    /**
     * Supplies the item cache whose full list gives the products count in updateProfileViews.
     */
    private BaseController dataManager;

    /**
     * The count and title views live inside each tab's custom view, not in rootView;
     * updateTabColors and the offset listener recolour all four together.
     */
    private TextView photosCountView;
    private TextView productsCountView;


    private TextView photosTitleView;
    private TextView productsTitleView;

    private TextView cityView;

    /**
     * Kept so updateProfileViews can find the user name view after creation.
     */
    private View rootView;
    private Toolbar toolbar;

    /**
     * Most recent photos page built by the pager adapter, and null until position 0 is first
     * created. onActivityResult checks it before showing the upload message.
     */
    public PhotoListFragment photosFragment;

    private TabLayout.Tab photosTab;
    private TabLayout.Tab productsTab;

    // Start with the toolbar expanded
    private boolean toolbarOpen = true;
    /**
     * Last offset seen by the AppBarLayout listener. Repeated callbacks with an unchanged offset
     * are ignored, so no animations start for them.
     */
    private int lastVerticalOffset = 0;

    /**
     * Profile currently shown. It is package-private because both load callbacks read or replace
     * it. It is null until the store or the server supplies one, and updateProfileViews does
     * nothing while it is null.
     */
    ProfileSummary userProfile;

    private ProgressBar imageProgress;


    /**
     * Create a completely new ProfileFragment instance.
     * @return new instance
     */
    public static ProfileFragment newInstance() {
        // No arguments bundle is attached; the fragment reads its data from the application
        // objects and preferences instead.
        ProfileFragment fragment = new ProfileFragment();

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, so the add-photo and edit-profile
        // items would not appear.
        setHasOptionsMenu(true);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // The toolbar becomes the action bar on the next line. That cast requires l() to be a
        // MainActivity, otherwise it throws ClassCastException.
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((MainActivity) l()).setSupportActionBar(toolbar);

        // The title is cleared both on the toolbar and through l(), so no title text shows over
        // the header; the user name has its own view instead.
        toolbar.setTitle("");
        l().setTitle("");

        // This restores the header state saved under "toolbar_state" in onSaveInstanceState, so both keys
        // must match. It has to run before updateTabColors at the end of this method, or the
        // colours would assume an expanded header.
        if (savedInstanceState != null) {
            toolbarOpen = savedInstanceState.getBoolean("toolbar_state");
            new StringBuilder("Got save instance with toolbar closed = ").append(toolbarOpen);
        }


        // Both controllers are taken from the application object rather than created here. The
        // presenter's profile store is what onResume and onProfileUpdated read the shown profile
        // from.
        presenter = getFlawlessApplication().photoController;
        dataManager = getFlawlessApplication().baseController;

        bindProgressBar(rootView);

        // Setup tabs
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);

        // Both tabs inflate the same tab_profile layout, so their count and title views share ids.
        // That is why each is looked up inside its own tab's custom view.
        photosTab = tabLayout.newTab();
        photosTab.setCustomView(R.layout.tab_profile);
        photosCountView = ((TextView)photosTab.getCustomView().findViewById(R.id.profileTabNumberTextView));
        photosTitleView = ((TextView)photosTab.getCustomView().findViewById(R.id.profileTabTitleTextView));
        photosTitleView.setText(a(R.string.profile_tab_photos));


        productsTab = tabLayout.newTab();
        productsTab.setCustomView(R.layout.tab_profile);
        productsCountView = ((TextView)productsTab.getCustomView().findViewById(R.id.profileTabNumberTextView));
        productsTitleView = ((TextView)productsTab.getCustomView().findViewById(R.id.profileTabTitleTextView));
        productsTitleView.setText(a(R.string.profile_tab_products));

        // The add order fixes the positions: photos is 0 and products is 1. The pager switch,
        // updateTabColors and the offset listener all assume this order. The first tab added
        // becomes the selected one.
        tabLayout.addTab(photosTab);
        tabLayout.addTab(productsTab);
        // Tabs fill the available width
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        // Recolours the tab text whenever the header crosses the scrim trigger height. toolbarOpen
        // makes this edge-triggered, so each crossing starts one set of animations instead of one
        // per scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (lastVerticalOffset != verticalOffset) {

                    lastVerticalOffset = verticalOffset;

                    // verticalOffset is 0 when fully expanded and negative while collapsing.
                    // Example: height 600, trigger 300 and offset -350 give 250 < 300, so the
                    // header counts as collapsed. Offset -200 gives 400, so it counts as open.
                    if (collapsingToolbar.getHeight() + verticalOffset < collapsingToolbar.getScrimVisibleHeightTrigger()) {
                        if (toolbarOpen) {

                            // Collapsing: the selected tab's views fade to colorAccent and the
                            // other tab's to secondary_text over 600 ms. These are the same end
                            // colours updateTabColors sets when toolbarOpen is false.
                            if (tabLayout.getSelectedTabPosition() == 0) {
                                ObjectAnimator.ofObject(photosTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.colorAccent))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(photosCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.colorAccent))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.secondary_text))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.secondary_text))
                                        .setDuration(600)
                                        .start();

                            } else if (tabLayout.getSelectedTabPosition() == 1) {
                                ObjectAnimator.ofObject(photosTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.secondary_text))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(photosCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.secondary_text))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.colorAccent))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.white),
                                        ContextCompat.getColor(l(), R.color.colorAccent))
                                        .setDuration(600)
                                        .start();
                            }

                            // Set after the animations start, so later offsets below the trigger
                            // do nothing until the header opens again.
                            toolbarOpen = false;

                        } // End if toolbarOpen
                    } else {
                        // Opening: the selected tab fades back to white and the other tab to
                        // tab_unselected_white, matching updateTabColors with toolbarOpen true.
                        if (!toolbarOpen) {
                            if (tabLayout.getSelectedTabPosition() == 0) {
                                ObjectAnimator.ofObject(photosTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.colorAccent),
                                        ContextCompat.getColor(l(), R.color.white))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(photosCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.colorAccent),
                                        ContextCompat.getColor(l(), R.color.white))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.secondary_text),
                                        ContextCompat.getColor(l(), R.color.tab_unselected_white))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.secondary_text),
                                        ContextCompat.getColor(l(), R.color.tab_unselected_white))
                                        .setDuration(600)
                                        .start();
                            } else if (tabLayout.getSelectedTabPosition() == 1) {
                                ObjectAnimator.ofObject(photosTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.secondary_text),
                                        ContextCompat.getColor(l(), R.color.tab_unselected_white))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(photosCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.secondary_text),
                                        ContextCompat.getColor(l(), R.color.tab_unselected_white))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsTitleView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.colorAccent),
                                        ContextCompat.getColor(l(), R.color.white))
                                        .setDuration(600)
                                        .start();
                                ObjectAnimator.ofObject(productsCountView,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        ContextCompat.getColor(l(), R.color.colorAccent),
                                        ContextCompat.getColor(l(), R.color.white))
                                        .setDuration(600)
                                        .start();
                            }
                            // Flipped back so the next crossing below the trigger runs the
                            // collapse animations once.
                            toolbarOpen = true;
                        }
                    }
                }
            }
        });

        imageProgress = (ProgressBar) rootView.findViewById(R.id.profile_image_progress_layout);
        cityView = (TextView) rootView.findViewById(R.id.userProfileUserCityTextView);
        bioView = (TextView) rootView.findViewById(R.id.userProfileUserBioTextView);
        avatarImage = (CircleImageView) rootView.findViewById(R.id.userProfileImageView);

        backgroundImage = (ImageView) rootView.findViewById(R.id.profileBackgroundImageView);


        // Setup fragment pager
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager makes the pager's pages children of this fragment rather than
        // of the host.
        FragmentManager fragmentManager = getChildFragmentManager();

        // FragmentStatePagerAdapter calls getItem only when a page must be built, so a dropped
        // page can be rebuilt later. Each build of position 0 makes a new PhotoListFragment and
        // replaces photosFragment.
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                // Positions other than 0 and 1 fall through and return null.
                switch(position) {
                    // Photos
                    case 0:
                        photosFragment = PhotoListFragment.newInstance(1);
                        fragment = photosFragment;
                        break;

                    // Products
                    case 1:
                        // The products page is the favorites variant of ProductResultFragment.
                        fragment = ProductResultFragment.newFavoritesInstance();
                        break;
                }

                return fragment;
            }



            @Override
            public int getCount() {
                return tabCount;
            }
        });
        // Keeps tabs and pager in step both ways. A swipe selects the matching tab, and selecting
        // a tab moves the pager and recolours the tab text.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                updateTabColors(tab.getPosition());
            }
        });

        // Sets the starting colours without animation, using toolbarOpen as restored above. The
        // first added tab is selected, so this is normally position 0.
        updateTabColors(tabLayout.getSelectedTabPosition());

        return rootView;
    }


    @Override
    public final void onResume() {
        super.onResume();

        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21, so older devices
        // keep their default status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Make the status bar translucent
            Window window = l().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // SyncListener handles these four broadcast types; the registration call runs on every
        // resume.
        registerSyncReceiver(new SyncListener(), new BroadcastType[]{BroadcastType.PROFILE_EDIT,
                BroadcastType.PROFILE_UPDATED, BroadcastType.PROFILE_TAKE_PHOTO, BroadcastType.PHOTO_UPLOADED});

        // Query for updates in the profile
        userProfile = this.presenter.profileStore.getProfile();
        // A stored profile is shown at once. With none stored, the progress bar is shown while the
        // server load runs.
        if (userProfile == null) {
            showProgressBar();
        } else {
            updateProfileViews();
        }

        // The server load runs on every resume, even when a stored profile was just shown, so
        // ProfileLoadCallback can replace the shown data.
        loadUserProfile();
    }

    // Loads the profile from the server
    void loadUserProfile() {
        // The request runs on the io scheduler and delivers on the main thread, because
        // ProfileLoadCallback touches views. The subscription is passed to addSubscription.
        String savedUserId = MediaUtils.getPreferenceString(l(), "USER_ID");
        ProfileIdRequest request = new ProfileIdRequest(savedUserId);
        PhotoController controller = this.presenter;
        ProfileLoadCallback callback = new ProfileLoadCallback(this);
        addSubscription(controller.apiClient.api.getUserProfile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProfileSubscriber(controller, callback)));

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResults requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        // Returned from editing the profile
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Re-reads the stored profile before its account is sent. The settings sent below
            // therefore come from the profile now in the store.
            onProfileUpdated();

            String savedUserId = MediaUtils.getPreferenceString(l(), "USER_ID");
            UserAccount userSettings = userProfile.account;
            // The account's user id is overwritten with the USER_ID preference before it goes to
            // updateUserSettings. On completion UpdateSettingsCallback reloads the profile.
            userSettings.userId = savedUserId;

            PhotoController controller = this.presenter;
            UpdateSettingsCallback callback = new UpdateSettingsCallback(this);
            addSubscription(controller.apiClient.api.updateUserSettings(userSettings)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletionSubscriber(controller, callback)));

        // Photo options dialog: 0 is camera, 1 is gallery
        } else if (requestCode == 0) {
            if(resultCode == 0) {
                // The camera opens only if permission is already held; otherwise this choice does
                // nothing here. Permission is requested when the add-photo menu item is chosen,
                // before the dialog shows.
                if(this.hasCameraPermissions()) {
                    // Open camera
                    Intent intent = new Intent(l(), CameraActivity.class);
                    // Photo type 1 matches the type used for the photos page and its count. The
                    // CameraActivity result comes back below as request code 3.
                    intent.putExtra("flawless.photo_type", 1);
                    startActivityForResult(intent, 3);
                }

            } else if(resultCode == 1) {
                PhotoIntents.pickPicture(this);
            }
    		
    	} else if(requestCode == 1) {
    		// Get data from the gallery picker
    		if (data != null) {
                // The picked Uri goes to a preview. A result with no data intent is ignored.
                Uri uri =  data.getData();
                PhotoIntents.openPreview(l(), this, uri);
    		}
    	} else if(requestCode == 3) {
            // Upload the picture taken with the camera
            if (data != null) {
                // Load picture from taking photo
                Bundle extras = data.getExtras();
                // A missing or empty path skips both the message and the upload.
                String photoPath = extras.getString("flawless.extra_picture_path");

                if(photoPath != null && !photoPath.equals("")) {

                    // Display friendly message for user
                    if(photosFragment != null) {
                        // When the photos page has not been built yet, no message is shown, but
                        // the upload still runs.
                        photosFragment.uploadTextView.setVisibility(View.VISIBLE);
                        ViewAnimator.fadeIn(photosFragment.l(), photosFragment.uploadTextView);
                    }

                    // Upload photo
                    String base64Image = MediaUtils.encodeImageBase64(photoPath);
                    String savedUserId = MediaUtils.getPreferenceString(l(), "USER_ID");
                    Post photoRequest = new Post(savedUserId, "", base64Image);
                    PhotoController controller = this.presenter;
                    FlawlessApplication application = getFlawlessApplication();
                    // The subscriber receives the application rather than this fragment. This
                    // screen's counts are refreshed when a PHOTO_UPLOADED broadcast reaches
                    // SyncListener.
                    controller.apiClient.api.uploadUserPhoto(photoRequest)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new PhotoUploadSubscriber(controller, application));
                }
            }
        }

    }


    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // menu_profile supplies the add-photo and edit-profile items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_photo:
                // Permission is requested before the dialog opens, so the camera branch of
                // onActivityResult, request code 0 with result 0, may find it granted.
                this.requestCameraPermissions();
                PhotoIntents.showPhotoChoiceDialog(l(), this);
                return true;
            case R.id.action_edit_profile:
                openEditProfile();
                return true;
            default:
                // Any other item goes to the superclass, which decides whether it is consumed.
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Sets final tab colours at once, without animation. With the header open, the selected tab is
     * white and the other is tab_unselected_white; when collapsed they are colorAccent and
     * secondary_text. Example: position 1 with toolbarOpen false gives photos secondary_text and
     * products colorAccent. Any other position changes nothing.
     */
    private void updateTabColors(int position) {
        if(position == 0) {
            if(toolbarOpen) {
                photosCountView.setTextColor(ContextCompat.getColor(l(), R.color.white));
                photosTitleView.setTextColor(ContextCompat.getColor(l(), R.color.white));
                productsCountView.setTextColor(ContextCompat.getColor(l(), R.color.tab_unselected_white));
                productsTitleView.setTextColor(ContextCompat.getColor(l(), R.color.tab_unselected_white));
            } else {
                photosCountView.setTextColor(ContextCompat.getColor(l(), R.color.colorAccent));
                photosTitleView.setTextColor(ContextCompat.getColor(l(), R.color.colorAccent));
                productsCountView.setTextColor(ContextCompat.getColor(l(), R.color.secondary_text));
                productsTitleView.setTextColor(ContextCompat.getColor(l(), R.color.secondary_text));
            }

        } else if(position == 1) {
            if(toolbarOpen) {
                photosCountView.setTextColor(ContextCompat.getColor(l(), R.color.tab_unselected_white));
                photosTitleView.setTextColor(ContextCompat.getColor(l(), R.color.tab_unselected_white));
                productsCountView.setTextColor(ContextCompat.getColor(l(), R.color.white));
                productsTitleView.setTextColor(ContextCompat.getColor(l(), R.color.white));
            } else {
                photosCountView.setTextColor(ContextCompat.getColor(l(), R.color.secondary_text));
                photosTitleView.setTextColor(ContextCompat.getColor(l(), R.color.secondary_text));
                productsCountView.setTextColor(ContextCompat.getColor(l(), R.color.colorAccent));
                productsTitleView.setTextColor(ContextCompat.getColor(l(), R.color.colorAccent));
            }
        }
    }

    /**
     * Fills the header views and both tab counts from userProfile, and does nothing while it is
     * null. It is called from onResume, onProfileUpdated and ProfileLoadCallback, so it may run
     * several times for one profile.
     */
    final void updateProfileViews() {
        if(this.userProfile != null) {
            TextView userNameView = ((TextView) rootView.findViewById(R.id.userProfileUserNameTextView));
            userNameView.setText(this.userProfile.username);

            // A null or empty location shows the unknown-location string instead of blank text.
            if (this.userProfile.location != null && !this.userProfile.location.equals("")) {
                this.cityView.setText(this.userProfile.location);

            } else {
                this.cityView.setText(a(R.string.profile_unknown_location));
            }

            this.bioView.setText(this.userProfile.shortBio);

            String bgImageUrl = this.userProfile.backgroundImage;
            // Without a background URL the image view is left as it was.
            if (bgImageUrl != null && !bgImageUrl.equals("")) {
                Glide.with(this)
                        .load(bgImageUrl)
                        .into(backgroundImage);
            }

            // Update profile images
            String imagePath = this.userProfile.image;
            // With an image URL, the listener hides the loading indicator on both failure and
            // success. Returning false lets Glide continue with its own handling, including
            // putting the bitmap into avatarImage.
            if (imagePath != null && !imagePath.equals("")) {
                Glide.with(this)
                        .load(imagePath)
                        .asBitmap()
                        .listener(new RequestListener() {

                            @Override
                            public boolean onException(Exception e) {
                                Log.e(TAG, "Error loading user's profile image. "+ e.getMessage());
                                hideLoading();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object t) {
                                hideLoading();
                                return false;
                            }
                        }).into(avatarImage);

            } else {
                // Without an image URL a bundled placeholder drawable is loaded and loading is
                // hidden straight away, since no listener will run.
                Glide.with(this)
                        .load(Integer.valueOf(R.drawable.no_profile_female))
                        .into(avatarImage);

                hideLoading();
            }

            // Update photos/products counts
            int photoCount = this.presenter.getPhotosByType(1).size();
            this.photosCountView.setText(String.valueOf(photoCount));

            // The product count is the size of the full list read from the item cache through
            // RealmHelper.
            ItemCache itemCache = this.dataManager.cache;
            // The list-all transaction returns a List, which this cast relies on.
            int productsCount = ((List) RealmHelper.executeTransaction(new FindAllTransaction(itemCache))).size();
            this.productsCountView.setText(String.valueOf(productsCount));

        }

    }


    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Stored under the key that onCreateView reads back, so the tab colours match the header
        // after recreation.
        outState.putBoolean("toolbar_state", toolbarOpen);
        super.onSaveInstanceState(outState);
    }


    // Loads the user's settings from the server
    void loadUserSettings() {
        // Uses the same saved user id and threading as loadUserProfile. It is started by
        // ProfileLoadCallback only after userProfile is set, because SettingsLoadCallback writes
        // into that profile.
        String savedUserId = MediaUtils.getPreferenceString(l(), "USER_ID");
        BaseUserRequest userRequest = new BaseUserRequest(savedUserId);
        PhotoController controller = this.presenter;
        SettingsLoadCallback callback = new SettingsLoadCallback(this);
        addSubscription(controller.apiClient.api.getUserSettings(userRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SettingsSubscriber(controller, callback)));
    }


    private void openEditProfile() {
        // Request code 4 is the one onActivityResult treats as a finished profile edit.
        Intent profileIntent = new Intent(l(), EditProfileActivity.class);
        startActivityForResult(profileIntent, 4);
    }


    /**
     * Re-reads the stored profile and refreshes the views. It runs after an edit returns and for
     * PROFILE_UPDATED and PHOTO_UPLOADED broadcasts.
     */
    private void onProfileUpdated() {
        // A favorites load can finish before the first profile load; that load updates the views.
        userProfile = this.presenter.profileStore.getProfile();
        // When the store holds nothing, userProfile has already been set to null above, and the
        // views keep their current text.
        if (userProfile == null) return;
        new StringBuilder("profileUpdated() with username = ").append(userProfile.username);

        updateProfileViews();
    }


    /**
     * Receives the broadcast types registered in onResume and routes each to a fragment method.
     */
    private final class SyncListener implements com.jaltavia.flawless.android.events.ResultCallback {

        @Override
        public void onResult(BroadcastType broadcastType, boolean success) {
            new StringBuilder("onSyncComplete() type=").append(broadcastType).append(" isComplete=").append(success);

            // Every broadcast is ignored while getFlawlessApplication() returns null.
            if(getFlawlessApplication() != null) {
                switch (broadcastType) {
                    case PROFILE_EDIT:
                        // Opens the same editor as the menu item; the result returns through
                        // request code 4.
                        openEditProfile();
                        break;
                    case PROFILE_UPDATED:
                        onProfileUpdated();
                        break;
                    case PROFILE_TAKE_PHOTO:
                        // Registered in onResume but handled with no action.
                        break;
                    case PHOTO_UPLOADED:
                        onProfileUpdated();
                        break;
                    default:
                        new StringBuilder("onSyncComplete() UNKNOWN SYNC TYPE:").append(broadcastType);
                }
            }

        }

    }
}
