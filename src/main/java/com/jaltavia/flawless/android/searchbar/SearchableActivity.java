/*
 * Shows product results for a search query under a toolbar whose back arrow finishes the activity.
 * On a fresh start, onCreate passes the launching intent to showResults. That method acts only on
 * ACTION_SEARCH: it titles the screen with the query and adds a ProductResultFragment built from
 * it.
 */
package com.jaltavia.flawless.android.searchbar;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.common.ProductResultFragment;
import com.jaltavia.flawless.android.main.BaseActivity;

/**
 * Receives the search view's ACTION_SEARCH and shows the text results for its query.
 */
public class SearchableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment_with_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // After recreation the fragment manager restores the results already shown.
        if (savedInstanceState == null) {
            showResults(getIntent());
        }
    }

    private void showResults(Intent intent) {
        // Any other action leaves the container empty and the title unchanged.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            setTitle(query);
            // add rather than replace is enough, because this runs only when the container holds
            // nothing yet.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, ProductResultFragment.newQueryInstance(query)).commit();
        }
    }
}
