/*
 * Shows product results for a palette of colors, with one pager page per swatch, filtered by a
 * category chosen in a spinner. The swatch list comes from the launching intent and colors a row
 * of tappable palette cells. Tapping a cell turns the pager, and each page change moves the check
 * mark. Categories come first from the stored Realm copy and then, on a fresh start, from the
 * network, which replaces that copy; both paths end in hideProgress, which fills the spinner and
 * builds the pager. The category position, first-time flag, page and selected swatch survive
 * recreation through the saved state.
 */
package com.jaltavia.flawless.android.match;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.common.ProductResultFragment;
import com.jaltavia.flawless.android.db.RealmHelper;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.helpers2.ViewAnimator;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.model.Topic;
import com.jaltavia.flawless.android.request.BaseUserRequest;
import com.jaltavia.flawless.android.model2.CategoryFeed;
import com.jaltavia.flawless.android.network.ApiClient;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ColorProductResultPagerActivity extends BaseActivity {

    private static final String TAG = ColorProductResultPagerActivity.class.getSimpleName();
    ViewPager pager;

    CardView paletteCardView;
    Spinner categorySpinner;
    ArrayList<Integer> swatches;
    List<Topic> categories;
    int selectedColorPos = 0;
    /**
     * Lets the spinner's first selection callback pass without resetting the category of the
     * pages.
     */
    boolean isFirstTime = true;
    /**
     * Index into categories used when building each page. It is -1 until a fresh start sets it to
     * 0 or a saved value is restored.
     */
    int currentCategoryPosition = -1;
    int currentPage = -1;
    /**
     * Filled by the pager adapter's instantiateItem as pages are created, and indexed by page
     * position.
     */
    ProductResultFragment[] pageFragments = new ProductResultFragment[5];

    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_result);
        // Opened here and closed in onDestroy. The same instance serves the stored lookup in
        // loadCategories and the save done in the network callback.
        realm = Realm.getDefaultInstance();
        if (savedInstanceState != null) {
            currentCategoryPosition = savedInstanceState.getInt("current_category_position");
            isFirstTime = savedInstanceState.getBoolean("is_first_time");
            currentPage = savedInstanceState.getInt("current_page");
            selectedColorPos = savedInstanceState.getInt("selected_color_pos");
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = (ViewPager)findViewById(R.id.pager);
        // The pager shows one page per entry in this list, and the palette cells are colored from
        // it by index, so it needs at least as many entries as the row has cells.
        swatches = getIntent().getExtras().getIntegerArrayList("flawless.extra_swatch_list");

        // setup palette swatches
        paletteCardView = (CardView)findViewById(R.id.paletteCardView);
        View.OnClickListener onSwatchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell's tag holds its index, so a tap turns the pager to the matching page;
                // onPageSelected then moves the check mark.
                pager.setCurrentItem((Integer)v.getTag());
            }
        };
        if (swatches != null) {
            TableRow tableRow = (TableRow)findViewById(R.id.paletteTable);
            for (int i = 0; i < tableRow.getChildCount(); i++) {
                View swatch = tableRow.getChildAt(i);
                swatch.setBackgroundColor(swatches.get(i));
                swatch.setTag(i);
                swatch.setOnClickListener(onSwatchClick);

                ImageView check = (ImageView)swatch.findViewById(R.id.paletteSelectedImageView);
                // At start only the saved or default selection gets a check; later moves are
                // handled in onPageSelected.
                if (i == selectedColorPos) {
                    check.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            Log.e(TAG, "setPalette() with null swatch list!!");
        }
        paletteCardView.setVisibility(View.VISIBLE);
        paletteCardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_from_top));

        categorySpinner = (Spinner)findViewById(R.id.paletteCategorySpinner);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (categories != null) {
                    String slug = categories.get(position).getSlug();
                    // A new category is pushed to every page only after the first callback, and
                    // only when the position really changed; picking the same category again does
                    // nothing.
                    if (!isFirstTime && currentCategoryPosition != position) {
                        for (ProductResultFragment fragment : pageFragments) {
                            fragment.setCategory(slug);
                        }
                    }
                    isFirstTime = false;
                    currentCategoryPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (currentCategoryPosition > 0) {
            categorySpinner.setSelection(currentCategoryPosition);
        }
        // On a fresh start the spinner shows a single loading entry until categories arrive. A
        // stored feed, if there is one, fills it at once, and the network result then rebuilds it.
        if (savedInstanceState == null) {
            ArrayAdapter<String> categSpinnerAdapter =
                    new ArrayAdapter<String>(getApplicationContext(), R.layout.item_category);
            categSpinnerAdapter.add(getString(R.string.search_loading_categories));
            categorySpinner.setAdapter(categSpinnerAdapter);
            currentCategoryPosition = 0;
            loadCategories();
            String userId = MediaUtils.getPreferenceString(this, "USER_ID");
            addSubscription(
                    apiClient.api.getProductCategories(new BaseUserRequest(userId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleSubscriber<CategoryFeed>() {
                                @Override public void onSuccess(CategoryFeed value) {
                                    if (value != null) {
                                        categories = value.getCategories();
                                        // The feed is stored so that after recreation
                                        // loadCategories can rebuild from it without a request.
                                        // It replaces the copy saved before, which find-first
                                        // would return.
                                        RealmHelper.deleteAll(CategoryFeed.class, realm);
                                        RealmHelper.saveObject(value, realm);
                                        hideProgress();
                                    }
                                }

                                // Errors are shown, and the spinner keeps whatever it was last
                                // given.
                                @Override public void onError(Throwable error) {
                                    ApiClient.showError(ColorProductResultPagerActivity.this, error);
                                }
                            }));
        }
        else {
            loadCategories();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate. The page is read live from the
        // pager, not from currentPage.
        outState.putInt("current_category_position", currentCategoryPosition);
        outState.putBoolean("is_first_time", isFirstTime);
        outState.putInt("current_page", pager.getCurrentItem());
        outState.putInt("selected_color_pos", selectedColorPos);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    /**
     * Requires categories and swatches to be set. It replaces the spinner's adapter with the
     * category names, then builds the pager, whose pages use the category at
     * currentCategoryPosition, and restores a saved page. On a fresh start it can run twice: once
     * from the stored feed and again after the network reply.
     */
    final void hideProgress() {

        ArrayAdapter<String> categSpinnerAdapter =
                new ArrayAdapter<String>(this, R.layout.item_category);
        for (int i=0; i<categories.size(); i++) {
            categSpinnerAdapter.add(categories.get(i).getName());
        }
        categorySpinner.setAdapter(categSpinnerAdapter);

        // Keeping four pages on each side of the current one means a five-page palette has all its
        // pages created at once, which fills each slot of pageFragments.
        pager.setOffscreenPageLimit(4);
        FragmentManager fm = getSupportFragmentManager();
        pager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return ProductResultFragment.newColorInstance(
                        swatches.get(position), categories.get(currentCategoryPosition).getSlug());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The fragment returned may be one the FragmentManager restored rather than a new
                // one from getItem. It is recorded here because both cases pass through this
                // method.
                ProductResultFragment fragment =
                        (ProductResultFragment)super.instantiateItem(container, position);
                pageFragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return swatches.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                TableRow tableRow = (TableRow)findViewById(R.id.paletteTable);
                View chosenSwatch = tableRow.getChildAt(position);
                ImageView check = (ImageView)chosenSwatch.findViewById(R.id.paletteSelectedImageView);
                check.setVisibility(View.VISIBLE);
                ViewAnimator.fadeIn(ColorProductResultPagerActivity.this, check);

                // Moving from page 0 to page 2 shows the check on cell 2, hides the one on cell 0
                // and sets selectedColorPos to 2. Selecting the same page again only fades the
                // check in.
                if (position != selectedColorPos) {
                    View prevSelectedView = tableRow.getChildAt(selectedColorPos);
                    ImageView imageView =
                            (ImageView)prevSelectedView.findViewById(R.id.paletteSelectedImageView);
                    imageView.setVisibility(View.GONE);
                    selectedColorPos = position;
                }
            }

            @Override public void onPageScrollStateChanged(int state) {}
        });
        // currentPage is set only from saved state, so this applies only after recreation.
        if (currentPage >= 0) {
            pager.setCurrentItem(currentPage);
        }
    }

    private void loadCategories() {
        // Reads the stored feed; if none is stored, the spinner and pager are left as they are.
        CategoryFeed categoryFeed = RealmHelper.findFirst(CategoryFeed.class, realm);
        if (categoryFeed != null) {
            categories = categoryFeed.getCategories();
            hideProgress();
        }
    }
}
