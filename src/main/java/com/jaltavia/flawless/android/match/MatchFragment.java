/*
 * Shows a three-page tutorial pager that advances by itself every two seconds. It also has a
 * button that asks for camera permissions and shows a photo choice dialog, and a button that opens
 * PhotosActivity. Results come back through onActivityResult, which either opens CameraActivity or
 * starts a picture pick, and sends a picked picture's Uri to LocalPhotoPreviewActivity. The
 * auto-scroll task is posted in onCreateView and removed in onDestroy.
 */
package com.jaltavia.flawless.android.match;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.camera.CameraActivity;
import com.jaltavia.flawless.android.helpers.DepthPageTransformer;
import com.jaltavia.flawless.android.helpers2.PhotoIntents;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.photos.PhotosActivity;

public class MatchFragment extends BaseProductFragment {

    private static final String TAG = MatchFragment.class.getSimpleName();

    private TextView tutorialTitle;
    ViewPager tutorialPager;
    Handler autoScrollHandler;
    Runnable autoScrollTask;

    public static MatchFragment newInstance() {
        MatchFragment fragment = new MatchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        l().setTitle(a(R.string.search_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_match, container, false);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        ((MainActivity)l()).setSupportActionBar(toolbar);

        tutorialTitle = (TextView)view.findViewById(R.id.search_tutorial_title_textview);
        tutorialPager = (ViewPager)view.findViewById(R.id.search_tutorial_pager);
        // DepthPageTransformer animates each page change, and true draws the pages in reverse
        // order.
        tutorialPager.setAdapter(new SearchTutorialPagerAdapter(l()));
        tutorialPager.setPageTransformer(true, new DepthPageTransformer());
        tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Positions outside 0 to 2 leave the title unchanged.
                switch(i) {
                    case 0:
                        tutorialTitle.setText(R.string.search_take_a_picture);
                        break;
                    case 1:
                        tutorialTitle.setText(R.string.search_color_palette);
                        break;
                    case 2:
                        tutorialTitle.setText(R.string.search_shop_colors);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });

        Button getStarted = (Button)view.findViewById(R.id.search_button_get_started);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission state is checked again in onActivityResult before the camera
                // opens.
                requestCameraPermissions();
                PhotoIntents.showPhotoChoiceDialog(l(), MatchFragment.this);
            }
        });

        Button prevPhotos = (Button)view.findViewById(R.id.search_button_prev_photos);
        prevPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photosIntent = new Intent(l(), PhotosActivity.class);
                startActivity(photosIntent);
            }
        });

        autoScrollHandler = new Handler();
        // The wrap point for the auto-scroll: from page 2 it returns to page 0, otherwise it moves
        // on one page, giving 0, 1, 2, 0 and so on.
        final int pageCount = 3;
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                if (tutorialPager.getCurrentItem() == pageCount-1) {
                    tutorialPager.setCurrentItem(0, true);
                }
                else {
                    tutorialPager.setCurrentItem(tutorialPager.getCurrentItem() + 1, true);
                }
                // The task re-posts itself every 2000 ms, so it loops until it is removed in onDestroy().
                autoScrollHandler.postDelayed(autoScrollTask, 2000);
            }
        };
        // The first run comes two seconds after the view is built.
        autoScrollHandler.postDelayed(autoScrollTask, 2000);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setStatusBarColor exists from API 21 and takes effect only when the translucent status
        // flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = l().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(l(), R.color.colorPrimaryDark));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the task would keep touching tutorialPager after the fragment is
        // destroyed.
        autoScrollHandler.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0, result 0 opens CameraActivity with photo type 0, but only once
        // camera permissions are held, and result 1 starts a picture pick; other results are
        // ignored.
        if (requestCode == 0) {
            if (resultCode == 0) {
                if (hasCameraPermissions()) {
                    Intent takePictureIntent = new Intent(l(), CameraActivity.class);
                    takePictureIntent.putExtra("flawless.photo_type", 0);
                    startActivity(takePictureIntent);
                }
            }
            else if (resultCode == 1) {
                PhotoIntents.pickPicture(this);
            }
        }
        else if (requestCode == 1) {
            if (data != null) {
                Uri photoUri = data.getData();
                Intent localPicturePreviewIntent = new Intent(l(), LocalPhotoPreviewActivity.class);
                localPicturePreviewIntent.putExtra("flawless.extra_picture_path", photoUri);
                localPicturePreviewIntent.putExtra("flawless.photo_type", 0);
                startActivity(localPicturePreviewIntent);
            }
            else {
                Log.e(TAG, "local data was null!");
            }
        }
    }
}
