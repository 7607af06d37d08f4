/*
 * Hosts four tabs whose clicks swap one fragment into fragment_container and mark the matching tab
 * view as selected. onCreate wires every tab in TABS to onClick. On a fresh start it shows the
 * discover tab, and when the launching intent carries a nonempty product id it also starts
 * ProductDetailActivity with that same extra. selectedTab is the shared state: showTab and the
 * restore path both set it through selectTab, and onSaveInstanceState stores it so the highlight
 * can be rebuilt after recreation.
 */
package com.jaltavia.flawless.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.city.MyCityFragment;
import com.jaltavia.flawless.android.discover.DiscoverFragment;
import com.jaltavia.flawless.android.match.MatchFragment;
import com.jaltavia.flawless.android.productdetail.ProductDetailActivity;
import com.jaltavia.flawless.android.profile.ProfileFragment;

/**
 * The home screen: four tabs (discover, search by photo, my city, profile) that each show their
 * fragment in the container. A product id handed in opens that product's detail on top.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * selectTab walks all four ids, so the given tab is selected and the other three are cleared.
     */
    private static final int[] TABS = {R.id.main_tab_discover, R.id.main_tab_match, R.id.main_tab_city, R.id.main_tab_profile};

    private int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }

        // After recreation the fragment manager restores the tab that was showing.
        if (savedInstanceState == null) {
            showTab(R.id.main_tab_discover);
            String productId = getIntent().getStringExtra("flawless.extra_product_id");
            if (productId != null && !productId.isEmpty()) {
                Intent detail = new Intent(this, ProductDetailActivity.class);
                detail.putExtra("flawless.extra_product_id", productId);
                startActivity(detail);
            }
        } else {
            // Only the highlight is restored here, because calling showTab would replace the
            // fragment the manager already restored. The default covers a bundle saved without the
            // key.
            selectTab(savedInstanceState.getInt("selected_tab", R.id.main_tab_discover));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("selected_tab", selectedTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View tab) {
        // A click on the tab already shown does nothing, so its fragment is not replaced and keeps
        // its state.
        if (tab.getId() != selectedTab) {
            showTab(tab.getId());
        }
    }

    private void showTab(int tab) {
        Fragment fragment;
        if (tab == R.id.main_tab_match) {
            fragment = new MatchFragment();
        } else if (tab == R.id.main_tab_city) {
            fragment = MyCityFragment.newInstance();
        } else if (tab == R.id.main_tab_profile) {
            fragment = ProfileFragment.newInstance();
        } else {
            // Any id not matched above, including main_tab_discover, falls back to the discover
            // fragment.
            fragment = DiscoverFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        selectTab(tab);
    }

    private void selectTab(int tab) {
        selectedTab = tab;
        for (int id : TABS) {
            findViewById(id).setSelected(id == tab);
        }
    }
}
