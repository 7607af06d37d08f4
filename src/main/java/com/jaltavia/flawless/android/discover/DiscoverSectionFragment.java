/*
 * Renders one discover section, picked by an index from the arguments into the sections of the
 * first stored Magazine. The section's layout string sets the list's layout manager and whether
 * the layout animates. loadContent then picks the content source: sections with categories get a
 * DiscoverAdapter whose taps go through CategoryClickListener. "stackedHorizontalScroll" sections
 * fetch groups that DiscoverGroupsCallback passes to showGroups, and other sections load products
 * from their data path. Swipe-to-refresh and a successful onboarding reply both rerun loadContent.
 */
package com.jaltavia.flawless.android.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.discover.adapters.DiscoverAdapter;
import com.jaltavia.flawless.android.discover.adapters.HorizontalRowAdapter;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.Feed;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.request.UserProfileRequest;
import com.jaltavia.flawless.android.model2.Magazine;
import com.jaltavia.flawless.android.network.DiscoverGroupsSubscriber;
import com.jaltavia.flawless.android.onboarding.OnboardingPagerActivity;

import io.realm.Realm;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one discover section, laid out according to the section's
 * layout type.
 */
public class DiscoverSectionFragment extends BaseProductFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DiscoverSectionFragment.class
            .getSimpleName();

    private Realm realm;
    /**
     * Index into the stored Magazine's sections; it stays zero when no arguments were set.
     */
    private int position;
    private Feed section;
    
    /**
     * Its padding is cleared to zero when a section with categories is shown.
     */
    private FrameLayout gridFrame;

    /**
     * Empty Constructor required for the Fragment Manager to instantiate the
     * Fragment, eg. on rotation.
     */
    public DiscoverSectionFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position
     * @return A new instance of fragment.
     */
    public static DiscoverSectionFragment newInstance(int position) {
        // The position is kept in the arguments, so it is still there when the framework
        // re-creates the fragment.
        DiscoverSectionFragment fragment = new DiscoverSectionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover_child, container,
                false);

        // Opened here and closed in onDestroy().
        realm = Realm.getDefaultInstance();

        // This relies on a Magazine being stored with a section at this index.
        // DiscoverSectionsSubscriber saves the fetched Magazine before it rebuilds the tabs that
        // create these pages.
        section = RealmHelper.findFirst(Magazine.class, realm)
                .getSections().get(position);

        if (section != null)
            new StringBuilder("onCreateView() with NOT null section from db. Section name = ")
                    .append(section.getName());


        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // A pull calls onRefresh, which reruns loadContent.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        bindProgressBar(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler_view);
        productList = (RecyclerView) rootView.findViewById(R.id.horizontal_recycler_view);
        gridFrame = (FrameLayout) rootView.findViewById(R.id.grid_frame_layout);
        noResultsLayout = (LinearLayout) rootView.findViewById(R.id.emtpy_view);
        ((TextView) noResultsLayout.findViewById(R.id.empty_textview))
                .setText(a(R.string.search_no_results_category));

        noResultsLayout = (LinearLayout) rootView.findViewById(R.id.emtpy_view);
        
        // Layout strings are matched exactly. An unmatched value sets no layout manager here and
        // leaves animateLayout unchanged.
        if (section.getLayout().equals("verticalStackScroll")) {

            GridLayoutManager layoutManager = new GridLayoutManager(l(), 1);
            recyclerView.setLayoutManager(layoutManager);
            animateLayout = false;

        } else if (section.getLayout().equals(
                "stackedHorizontalScroll")) {

            recyclerView.setLayoutManager(new GridLayoutManager(l(), 1));
            animateLayout = true;

        } else if (section.getLayout().equals("productGrid")) {

            // Only productGrid takes its column count from the list_columns resource; the other
            // two layouts use one column.
            GridLayoutManager layoutManager = new GridLayoutManager(l(),
                    getResources().getInteger(
                            R.integer.list_columns));
            recyclerView.setLayoutManager(layoutManager);
            animateLayout = true;
        }

        // Only "for-me" sections switch emptyView to the onboarding start view. Its text includes
        // the stored user name, and its button starts onboarding with request code 1, which
        // onActivityResult checks for.
        if (section.getUri().contains("for-me")) {
            emptyView = rootView.findViewById(R.id.onb_start_view);
            ((TextView) emptyView.findViewById(R.id.onb_start_user_text)).setText(a(R.string.onb_start_text_user_name, new Object[] { MediaUtils.getPreferenceString(l(), "USER_NAME") }));
            ((Button) emptyView.findViewById(R.id.onb_start_button))
                    .setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent onbIntent = new Intent(l(), OnboardingPagerActivity.class);
                            startActivityForResult(onbIntent, 1);
                        }
                    });
        }

        loadContent();
        
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK and a non-null data intent is handled. The answers
        // arrive under "flawless.onb_data".
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {

                // get answers
                UserProfileRequest answers =
                        data.getParcelableExtra("flawless.onb_data");

                // The request is sent with the user id from preferences, overwriting whatever id
                // the returned answers held.
                answers.userId = MediaUtils.getPreferenceString(l(), "USER_ID");

                new StringBuilder("onActivityResult() with user id = ").append(answers.userId);
                MediaUtils.getPreferenceString(l(), "USER_ID");

                // send them to the backend
                addSubscription(apiClient.api.sendOnboardingAnswers(answers)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OnboardingResultSubscriber(this)));
        }
    }

    @Override
    public final void onDestroy() {
        // Closes the instance opened in onCreateView before the base class runs its own teardown.
        realm.close();
        super.onDestroy();
    }

    /**
     * getHasCategories is checked before the layout string, so a "stackedHorizontalScroll" section
     * that has categories still shows categories. The non-category branches return before showing
     * progress when the section has no data path.
     */
    void loadContent() {

        // Get data from feed
        if (section.getHasCategories()) {

            if (section == null || recyclerView == null)
                return;

            if (gridFrame != null)
                gridFrame.setPadding(0, 0, 0, 0);

            DiscoverAdapter adapter = new DiscoverAdapter(l(),
                    section, new CategoryClickListener(this));
            recyclerView.setAdapter(adapter);

        } else if (section.getLayout().equals(
                "stackedHorizontalScroll")) {

            String uri = section.getData();

            if (uri == null)
                return;

            // DiscoverGroupsCallback hides this progress on both success and error.
            showProgressBar();
            // Only the first slash is removed. For example, "/groups/x" becomes "groups/x" before
            // it is passed as the request path.
            uri = uri.replaceFirst("/", "");
            String userId = MediaUtils
                    .getPreferenceString(l(), "USER_ID");

            BaseUserRequest request = new BaseUserRequest(userId);
            DiscoverGroupsCallback callback = new DiscoverGroupsCallback(this);
            // Work runs on the io scheduler and results arrive on the main thread, where the
            // callback updates views. Registering through addSubscription keeps it with the
            // fragment's other subscriptions.
            addSubscription(apiCalls.apiClient.api.getDiscoverGroups(uri, request)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DiscoverGroupsSubscriber(apiCalls, callback)));
        } else {
            String uri = section.getData();
            if (uri == null)
                return;
            // Every remaining case lands here, such as productGrid or verticalStackScroll without
            // categories.
            loadProducts(uri);
        }
    }

    /**
     * When groups or the list is null nothing changes, so the empty view keeps its current
     * visibility.
     */
    void showGroups(List groups) {
        if (groups != null && recyclerView != null) {
            noResultsLayout.setVisibility(View.GONE);
            HorizontalRowAdapter adapter = new HorizontalRowAdapter(l(), groups);
            recyclerView.setAdapter(adapter);
            // animateLayout was set from the layout string in onCreateView.
            if (animateLayout)
                recyclerView.scheduleLayoutAnimation();
        }
    }

	@Override
	public final void onRefresh() {
		// A refresh goes through the same source choice as the first load.
		loadContent();
	}
}
