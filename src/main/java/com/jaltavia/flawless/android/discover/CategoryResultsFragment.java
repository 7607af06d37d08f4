/*
 * Fills a collapsing-toolbar screen for one category. The category comes from the fragment
 * arguments, and its name becomes the toolbar title. Glide loads the category's background image
 * into the header, and the category's data string goes to loadProducts.
 * DiscoverCategoryResultsActivity postpones its enter transition, and waitForPreDraw starts it
 * once the header is about to draw, whether the image load succeeded or failed. On success, a
 * palette is built from the bitmap and given to CategoryPaletteListener, which sets the toolbar
 * scrims.
 */
package com.jaltavia.flawless.android.discover;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.LayoutCollection;
import com.jaltavia.flawless.android.R;

/**
 * Shows the products of a single category under a collapsing toolbar
 * with the category's header image.
 */
public class CategoryResultsFragment extends BaseProductFragment {

    private static final String TAG = CategoryResultsFragment.class
            .getSimpleName();
    /**
     * Read from the arguments in onCreate and dereferenced in onCreateView, so the fragment needs
     * the arguments that newInstance sets.
     */
    private LayoutCollection category;

    ImageView headerImage;
    /**
     * Package-visible so that CategoryPaletteListener can set its scrim colours.
     */
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Empty Constructor required for the Fragment Manager to instantiate the
     * Fragment, eg. on rotation.
     */
    public CategoryResultsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param category
     * @return A new instance of fragment.
     */
    public static CategoryResultsFragment newInstance(LayoutCollection category) {
        // The key "category" must match the one read in onCreate.
        CategoryResultsFragment fragment = new CategoryResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            category = getArguments().getParcelable("category");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover_category_results,
                container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The two-argument getDrawable needs Lollipop. On older versions the navigation icon stays
        // as the layout defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(getResources()
                    .getDrawable(R.drawable.ic_arrow_back_white, null));
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_layout);
        noResultsLayout = (LinearLayout) rootView.findViewById(R.id.emtpy_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler_view);
        // The column count comes from an integer resource, so it can differ between
        // configurations.
        recyclerView
                .setLayoutManager(new GridLayoutManager(l(), getResources()
                        .getInteger(R.integer.list_columns)));
        recyclerView.setNestedScrollingEnabled(false);

        // Attach the toolbar to the parent
        ((DiscoverCategoryResultsActivity) l()).setSupportActionBar(toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(category.getName());
        headerImage = (ImageView) rootView.findViewById(R.id.toolbarImageView);
        Glide.with(l())
                .load(category.getBackgroundImgUrl()).asBitmap().fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener() {
            @Override
            public boolean onException(Exception e) {
                // The postponed transition is started on failure as well, so the entering screen
                // does not wait for an image that never arrives. Returning false lets Glide carry
                // on with its usual handling.
                waitForPreDraw(headerImage);
                return false;
            }

            @Override
            public boolean onResourceReady(Object result) {
                Bitmap bitmap = (Bitmap) result;
                waitForPreDraw(headerImage);
                CategoryPaletteListener paletteListener =
                        new CategoryPaletteListener(CategoryResultsFragment.this);
                // The pre-draw wait is registered before this check, so the transition starts even
                // when no palette can be made. A null or recycled bitmap, or a null l(), skips the
                // palette.
                if (bitmap == null || bitmap.isRecycled() || l() == null)
                    return false;

                // Generation runs asynchronously, and the listener's onGenerated receives the
                // result.
                Palette.from(bitmap).generate(paletteListener);
                return false;
            }
        }).into(headerImage);

        // The category's data string is the source that loadProducts fills the grid from.
        loadProducts(category.getData());

        return rootView;
    }

    /**
     * Registers a one-shot listener, so l().supportStartPostponedEnterTransition() runs once per
     * call, just before the image is next drawn. Returning true lets that frame draw.
     */
    protected final void waitForPreDraw(final ImageView imageView) {
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        l().supportStartPostponedEnterTransition();
                        return true;
                    }
                });
    }
}
