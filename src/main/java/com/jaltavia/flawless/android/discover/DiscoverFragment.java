package com.jaltavia.flawless.android.discover;

import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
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

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.main.MainActivity;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.model2.Magazine;
import com.jaltavia.flawless.android.searchbar.SearchableActivity;

import io.realm.Realm;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the discover sections as tabs, each backed by a
 * DiscoverSectionFragment.
 */
public class DiscoverFragment extends BaseProductFragment {

    static final String TAG = DiscoverFragment.class
            .getSimpleName();

    Realm realm;
    Magazine discoverSections;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Empty Constructor required for the Fragment Manager to instantiate the
     * Fragment, eg. on rotation.
     */
    public DiscoverFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment.
     */
    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One instance per fragment, closed in onDestroy(). DiscoverSectionsSubscriber also saves through
        // it, so it must stay open while the request can still deliver.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container,
                false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // Attach the toolbar to the parent
        ((MainActivity) l()).setSupportActionBar(toolbar);
        toolbar.setTitle(a(R.string.nav_discover));

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.removeAllTabs();

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        setHasOptionsMenu(true);

        // A cached copy, when present, builds the tabs at once, before the server replies.
        discoverSections = RealmHelper.findFirst(Magazine.class, realm);

        if (discoverSections != null) {
            new StringBuilder("Got discover results with section size = ")
                    .append(discoverSections.getSections().size());
            populateTabs();
        }

        // Always fetch the sections from the server
        String userId = MediaUtils.getPreferenceString(l(), "USER_ID");

        // The fresh result replaces discoverSections and is saved, and populateTabs rebuilds the
        // tabs from it.
        addSubscription(
        		apiClient.api.getDiscoverSections(new BaseUserRequest(userId))
        		.subscribeOn(Schedulers.io())
        		.observeOn(AndroidSchedulers.mainThread())
        		.subscribe(new DiscoverSectionsSubscriber(this)));

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // setStatusBarColor exists only from API 21, and it has no effect while
        // FLAG_TRANSLUCENT_STATUS is set, so the flag is cleared first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = l().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(l(), R.color.colorPrimaryDark));
        }
    }

    @Override
    public final void onDestroy() {
        // Closed before super.onDestroy() so the instance opened in onCreate is released.
        realm.close();
        super.onDestroy();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) l().getSystemService(
                Context.SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.action_search_db);

        final SearchView searchView = (SearchView) menuItem.getActionView();
        // Without this, the expanded search view stops at its default maximum width instead of
        // filling the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        ComponentName searchableComponent = new ComponentName(l(),
                SearchableActivity.class);
        // Searches are handed to SearchableActivity through its searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(searchableComponent));

        searchView
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        searchView.setQuery("", false);
                        searchView.setIconified(true);
                        return false;
                    }
                });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {

            @Override
            public boolean onSuggestionClick(int position) {
                Log.e(TAG, "onSuggestionClick");
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return false;
            }
        });
    }

    /**
     * Builds the tabs and pages from discoverSections: from the cached copy first, then again from
     * the server reply, so the newest list is the one shown.
     */
    void populateTabs() {

        if (discoverSections == null)
            return;
        tabLayout.removeAllTabs();

        for (int i = 0; i < discoverSections.getSections().size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(
                    discoverSections.getSections().get(i).getName()));
        }

        FragmentManager fragmentManager = getChildFragmentManager();

        // Each page is a DiscoverSectionFragment built only from its index. That fragment rereads
        // the first stored Magazine, so the stored order must match discoverSections.
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return DiscoverSectionFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // The count reads discoverSections at call time, so replacing that field changes
                // what the pager sees.
                return discoverSections.getSections().size();
            }
        });

        // Paired listeners keep the pager and the tabs in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

    }

}
