/*
 * Hosts the onboarding survey: it fetches the pages for the stored user id, shows each one as an
 * OnboardingFragment in a ViewPager, and returns the collected answers to the caller. surveyData
 * is created in onCreate before the request is subscribed, and the fragments' listeners fill it by
 * reaching this activity. The fetch runs on an io thread and is observed on the main thread. Only
 * a non-null response sets up the pager adapter, the page-change listener and the indicator dots.
 * Skip closes without a result, while finish returns RESULT_OK with surveyData under
 * "flawless.onb_data".
 */
package com.jaltavia.flawless.android.onboarding;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.parcel.PageResponse;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.request.UserProfileRequest;
import com.jaltavia.flawless.android.helpers.DepthPageTransformer;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseActivity;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnboardingPagerActivity extends BaseActivity {
    /**
     * Package-private so OnboardingFragment can log under the same tag.
     */
    static final String TAG = OnboardingPagerActivity.class.getSimpleName();
    ViewPager viewPager;
    LinearLayout indicatorLayout;
    Button skipButton;
    ImageButton nextButton;
    Button finishButton;
    /**
     * Shared with every OnboardingFragment, whose listeners add to and remove from its lists.
     */
    UserProfileRequest surveyData;
    /**
     * Holds one dot per page, at the same index as the page, so onPageSelected can compare each
     * index with pageNumber.
     */
    ArrayList<ImageView> indicators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding_pager);
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.onb_indicator_container_layout);
        skipButton = (Button) findViewById(R.id.onb_button_skip);
        // Finishes without setResult, so the caller gets the activity's default cancelled result
        // and no survey data.
        skipButton.setOnClickListener(view -> finish());
        nextButton = (ImageButton) findViewById(R.id.onb_button_next);
        // Advances one page; the page-change listener then moves the dot and swaps the next and
        // finish buttons.
        nextButton.setOnClickListener(view -> {
            if (viewPager != null)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        });
        finishButton = (Button) findViewById(R.id.onb_button_finish);
        // Hands back everything the fragments collected as a RESULT_OK.
        finishButton.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("flawless.onb_data", surveyData);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        });

        // surveyData exists before any fragment is created, because fragments only appear once the
        // response arrives and their listeners use it directly.
        String userId = MediaUtils.getPreferenceString(this, "USER_ID");
        surveyData = new UserProfileRequest(userId);

        BaseUserRequest request = new BaseUserRequest(userId);
        addSubscription(
                apiClient.api.getOnboardingSurvey(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PageResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged; the pager stays empty and the buttons
                                // keep their layout visibility.
                                Log.e(TAG, "onError(): " + e.getMessage());
                            }

                            @Override
                            public void onNext(PageResponse response) {
                                if (response != null) {
                                    viewPager.setPageTransformer(true, new DepthPageTransformer());
                                    FragmentManager manager = getSupportFragmentManager();
                                    // FragmentPagerAdapter calls getItem only for positions it has
                                    // not yet created; each call builds a new fragment from the
                                    // response page at that index.
                                    FragmentPagerAdapter adapter = new FragmentPagerAdapter(manager) {
                                        @Override
                                        public Fragment getItem(int position) {
                                            return OnboardingFragment.newInstance(response.pages.get(position));
                                        }

                                        @Override
                                        public int getCount() {
                                            return response.pages.size();
                                        }
                                    };
                                    viewPager.setAdapter(adapter);

                                    // Only onPageSelected does any work. It moves the
                                    // selected indicator and swaps the next and finish buttons.
                                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int pageNumber) {

                                        }

                                        @Override
                                        public void onPageSelected(int pageNumber) {
                                            for (int i = 0; i < indicators.size(); i++) {
                                                indicators.get(i)
                                                        .setBackgroundResource(i == pageNumber ? R.drawable.indicator_selected
                                                                : R.drawable.indicator_unselected);
                                            }

                                            // With 4 pages, lastPage is 3: selecting page 3 hides
                                            // next and shows finish, and selecting page 2 reverses
                                            // that.
                                            int lastPage = response.pages.size() - 1;
                                            nextButton.setVisibility(pageNumber == lastPage ? View.GONE : View.VISIBLE);
                                            finishButton.setVisibility(pageNumber == lastPage ? View.VISIBLE : View.GONE);
                                        }
                                    });

                                    for (int i = 0; i < response.pages.size(); i++) {
                                        // Inflating with attachToRoot true returns
                                        // indicatorLayout, not the new dot. Without renumbering,
                                        // findViewById on it would keep finding the first dot.
                                        // After each dot's id is changed, the next lookup by the
                                        // shared id reaches only the newly added dot.
                                        View view = LayoutInflater.from(OnboardingPagerActivity.this)
                                                .inflate(R.layout.indicator_layout, indicatorLayout, true);
                                        // give each inflated indicator its own id so it can be told apart from the next one
                                        ImageView indicator = (ImageView) view.findViewById(R.id.onb_indicator);
                                        indicator.setId(i + 1 + 2131755315);
                                        // Looks the dot up again by its new id, which yields the
                                        // same view that was just renumbered.
                                        indicators.add(i,
                                                (ImageView) view.findViewById(i + 1 + 2131755315));
                                    }

                                    // The first page is showing from the start and onPageSelected
                                    // does not fire for it, so its dot is marked here.
                                    indicators.get(0).setBackgroundResource(R.drawable.indicator_selected);
                                    // onPageSelected only runs on a page change, so a one-page survey
                                    // shows finish from the start.
                                    nextButton.setVisibility(response.pages.size() == 1 ? View.GONE : View.VISIBLE);
                                    finishButton.setVisibility(response.pages.size() == 1 ? View.VISIBLE : View.GONE);
                                }
                            }
                        }));
    }
}
