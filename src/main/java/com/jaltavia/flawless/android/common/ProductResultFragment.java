/*
 * Shows a grid of products in one of three modes held in productType. Mode 0 searches by color and
 * category, mode 1 runs a text query and loads more pages as the user scrolls, and mode 2 lists
 * the user's liked products and reloads them on each resume. onCreate takes the mode fields from
 * saved state, or else from the factory arguments. onCreateView builds the grid, then either
 * reshows a restored result list or starts loadPage. Every load runs on the io scheduler, reports
 * on the main thread, and passes its list to showProducts from the base fragment; the adapter it
 * returns is kept for paging and clearing. Pull-to-refresh resets paging and runs the current
 * mode's load again.
 */
package com.jaltavia.flawless.android.common;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.controller.BaseController;
import com.jaltavia.flawless.android.controller.ProductsSubscriber;
import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.helpers2.LayoutHelper;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.ProductBase;
import com.jaltavia.flawless.android.model.Tagged;
import com.jaltavia.flawless.android.model2.ProductResponse;
import com.jaltavia.flawless.android.model2.ProductsResponse;
import com.jaltavia.flawless.android.network.ApiCalls;
import com.jaltavia.flawless.android.network.ApiClient;
import com.jaltavia.flawless.android.network.ProductSearchSubscriber;
import com.jaltavia.flawless.android.request.LocaleRequest;
import com.jaltavia.flawless.android.request.SearchRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductResultFragment extends BaseProductFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    static final String TAG = ProductResultFragment.class.getSimpleName();

    RecyclerView recyclerView2;
    ProductAdapter adapter;
    ArrayList<ProductBase> searchResults;

    /**
     * Mode 0: color is an ARGB int, and category is sent with it in the color search request.
     */
    public static ProductResultFragment newColorInstance(int color, String category) {
        ProductResultFragment fragment = new ProductResultFragment();
        Bundle args = new Bundle();
        args.putInt("productType", 0);
        args.putInt("color", color);
        args.putString("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mode 1: only a non-empty query triggers a search and scroll paging.
     */
    public static ProductResultFragment newQueryInstance(String query) {
        ProductResultFragment fragment = new ProductResultFragment();
        Bundle args = new Bundle();
        args.putInt("productType", 1);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Favorites mode (productType 2); the liked list is loaded again every time onResume() runs.
     */
    public static ProductResultFragment newFavoritesInstance() {
        ProductResultFragment fragment = new ProductResultFragment();
        Bundle args = new Bundle();
        args.putInt("productType", 2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds 0, 1 or 2, matching the three factory methods and the cases in loadPage.
     */
    private int productType;
    int color = 0;
    private String query;
    private String category;
    private BaseController repository;
    private GridLayoutManager layoutManager;
    /**
     * Used only as the minimum number of loaded items before the scroll listener will request
     * another page.
     */
    private int pageSize = 25;
    /**
     * Set while a next-page request is running, so scrolling does not send a second one.
     */
    boolean isPageLoading = false;
    /**
     * Set once a page request fails with a NullPointerException or HttpException; further paging
     * stops until a refresh.
     */
    boolean isLastPage = false;
    /**
     * Incremented before each scroll request, so the first extra page asked for is 2.
     */
    private int pageNumber = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is used first. searchResults is only ever restored from it, and the factory
        // arguments are read only on a fresh start.
        if (savedInstanceState != null) {
            productType = savedInstanceState.getInt("productType");
            searchResults = savedInstanceState.getParcelableArrayList("searchResult");
            color = savedInstanceState.getInt("color");
            category = savedInstanceState.getString("category");
            query = savedInstanceState.getString("query");
        } else if (getArguments() != null) {
            // Get the arguments if there are any
            productType = getArguments().getInt("productType");
            color = getArguments().getInt("color");
            category = getArguments().getString("category");
            query = getArguments().getString("query");
        }
        // The application's shared controller provides the API used by loadLikedProducts.
        this.repository = this.getFlawlessApplication().baseController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_product_result, container, false);

        // swipeRefresh is a field of the base fragment; this fragment becomes its refresh
        // listener.
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        layoutManager = new GridLayoutManager(l(), getResources().getInteger(R.integer.list_columns));

        recyclerView2 = (RecyclerView) rootView.findViewById(R.id.grid_recycler_view);
        recyclerView2.setLayoutManager(layoutManager);

        // The paging listener is only attached when there is a query, so color and favorites grids
        // never load extra pages.
        if (query != null && !query.equals("")) {
            recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    Log.d(TAG, "visibleItemCount = " + visibleItemCount + ", firstVisibleItem = " + firstVisibleItem + ", totalItemCount = " + totalItemCount +
                            ", page loading = " + isPageLoading + ", mIsLastPage = " + isLastPage);
                    // With visibleItemCount = 6, firstVisibleItem = 19 and totalItemCount = 25,
                    // 6 + 19 >= 25 and a page is requested. If totalItemCount is below pageSize,
                    // paging never starts. The flags stop a second request while one is running or
                    // after the end.
                    if (!isPageLoading && !isLastPage && visibleItemCount+firstVisibleItem >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= pageSize) {
                        // The flag is set before the request starts, so scroll events that arrive
                        // while it runs are ignored.
                        isPageLoading = true;

                        //load results from next result page
                        pageNumber++;
                        Log.e(TAG, "Got to bottom of search page. Loading page number " + pageNumber);
                        SearchRequest request = MediaUtils.buildSearchRequest(l(), query, pageNumber);
                        addSubscription(apiCalls.
                                searchText(request, new ApiCalls.TextSearchCallback() {
                                    @Override
                                    public void onTextSearchResults(ProductsResponse response) {
                                        Log.d(TAG, "onSuccess() got search response total = " + response.products.size());

                                        List<ProductBase> productBaseList = response.products;

                                        // New products are appended to the adapter's own list and
                                        // the whole grid is redrawn.
                                        adapter.items.addAll(productBaseList);
                                        adapter.notifyDataSetChanged();
                                        isPageLoading = false;
                                    }

                                    @Override
                                    public void onTextSearchError(Throwable e) {
                                        // These two errors are taken to mean there are no more
                                        // pages; any other error is shown to the user.
                                        if (e instanceof NullPointerException || e instanceof HttpException) {
                                            isLastPage = true;
                                        } else {
                                            apiClient.showError(l(), e);
                                        }
                                        // Cleared on both success and error, so paging can go on
                                        // unless isLastPage was set.
                                        isPageLoading = false;
                                    }
                                }));
                    }
                }
            });
        }

        bindProgressBar(rootView);

        // noResultsLayout is a base fragment field; the load callbacks switch between it and the
        // grid.
        noResultsLayout = (LinearLayout) rootView.findViewById(R.id.emtpy_view);
        // Results restored from saved state are shown without a network call; only a fresh start
        // loads.
        if (searchResults != null) {
            adapter = showProducts(recyclerView2, searchResults, color, true);
        } else {
            loadPage();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match those read back in onCreate; searchResults keeps the list across
        // recreation.
        outState.putInt("productType", productType);
        outState.putParcelableArrayList("searchResult", searchResults);
        outState.putInt("color", color);
        outState.putString("category", category);
        outState.putString("query", query);
        // The values are written before the base class saves its own state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are loaded again on every resume, so likes changed on other screens show up
        // here.
        if (productType == 2) {
            loadLikedProducts();
        }
    }

    private void loadColorSearch() {
        showProgressBar();

        String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
        // Integer.toHexString drops leading zeros, so this needs an alpha byte of at least 0x10 to
        // get eight hex digits. For 0xFFAA3344 it gives "ffaa3344", and substring(2) keeps
        // "aa3344", the RGB part without alpha.
        final Tagged requestParams = new Tagged(userId, Integer.toHexString(color).substring(2), category);

        // ProductSearchSubscriber wraps the callback below, which receives the parsed response or
        // the error.
        addSubscription(apiCalls.apiClient.api.searchColors(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductSearchSubscriber(apiCalls, new ApiCalls.ProductSearchCallback() {
            @Override
            public void onProductsLoaded(ProductResponse response) {
                hideLoading();
                searchResults = (ArrayList<ProductBase>) response.products;
                // A null product list shows the empty view; in favorites mode that view also gets
                // the favorites icon, title and the server's message.
                if (response.products == null) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    if (productType == 2) {
                        // we are in the empty favorites page
                        ((ImageView)noResultsLayout.findViewById(R.id.empty_imageview))
                                .setImageDrawable(ContextCompat.getDrawable(l(), R.drawable.ic_favorite_hollow_accent_100dp));
                        ((TextView)noResultsLayout.findViewById(R.id.empty_title_textview))
                                .setText(a(R.string.no_favorites));
                        if (response.message != null) {
                            ((TextView)noResultsLayout.findViewById(R.id.empty_textview))
                                    .setText(response.message);
                        } else {
                            ((TextView)noResultsLayout.findViewById(R.id.empty_textview))
                                    .setVisibility(View.INVISIBLE);
                        }
                        LayoutHelper.applyTopOverlayLayout(noResultsLayout);
                    }
                } else {
                    noResultsLayout.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    // Color results are shown with the flag true, unlike favorites, which pass
                    // false.
                    adapter = showProducts(recyclerView2, searchResults, color, true);
                }
            }

            @Override
            public void onProductSearchError(Throwable e) {
                hideLoading();
                // These two errors empty any grid already shown; other errors are reported through
                // the static ApiClient.showError.
                if (e instanceof NullPointerException || e instanceof HttpException) {
                    if (adapter != null) {
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                   ApiClient.showError(l(), e);
                }
                // Outside favorites mode any error swaps the grid for the empty view; in favorites
                // mode the current view is left as it is.
                if (productType != 2) {
                    // different than favorite page
                    noResultsLayout.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                }
            }
        })));
    }

    private void loadLikedProducts() {
        String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
        String locale = getFlawlessApplication().localeTag;
        // The request carries the saved user id and the application's locale tag.
        LocaleRequest localeRequest = new LocaleRequest(userId, locale);

        addSubscription(repository.apiClient.api.getLikedProducts(localeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductsSubscriber(repository, new ApiCalls.ProductListCallback() {
            @Override
            public void onProductsLoaded(ProductResponse response) {
                // Every successful load broadcasts PROFILE_UPDATED before the list is shown.
                BroadcastType.sendBroadcast(getFlawlessApplication(), BroadcastType.PROFILE_UPDATED, true);
                hideLoading();
                searchResults = (ArrayList<ProductBase>) response.products;
                // A null list shows the empty favorites view. The server's message is shown when
                // present; otherwise the text line is hidden.
                if (response.products == null) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                    if (productType == 2) {
                        // we are in the empty favorites page
                        ((ImageView)noResultsLayout.findViewById(R.id.empty_imageview))
                                .setImageDrawable(ContextCompat.getDrawable(l(), R.drawable.ic_favorite_hollow_accent_100dp));
                        ((TextView)noResultsLayout.findViewById(R.id.empty_title_textview))
                                .setText(a(R.string.no_favorites));
                        if (response.message != null) {
                            ((TextView)noResultsLayout.findViewById(R.id.empty_textview))
                                    .setText(response.message);
                        } else {
                            ((TextView)noResultsLayout.findViewById(R.id.empty_textview))
                                    .setVisibility(View.INVISIBLE);
                        }
                        LayoutHelper.applyTopOverlayLayout(noResultsLayout);
                    }
                }
                else {
                    noResultsLayout.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    // Favorites pass false to showProducts, while the search modes pass true.
                    adapter = showProducts(recyclerView2, searchResults, color, false);
                }
            }

            @Override
            public void onProductListError(Throwable e) {
                hideLoading();
                // Clearing the adapter removes liked products that can no longer be loaded; other
                // errors are shown.
                if (e instanceof NullPointerException || e instanceof HttpException) {
                    if (adapter != null) {
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // show the error
                    ApiClient.showError(l(), e);
                }
                if (productType != 2) {
                    // different than favorite page
                    noResultsLayout.setVisibility(View.VISIBLE);
                    recyclerView2.setVisibility(View.GONE);
                }
            }
        })));
    }

    /**
     * Picks the first load for the current mode; any productType other than 0, 1 or 2 loads
     * nothing.
     */
    private void loadPage() {
        switch (productType) {
            case 0:
                loadColorSearch();
                break;
            case 1:
                // An empty or null query makes no request and shows no progress bar.
                if (query != null && !query.equals("")) {
                    showProgressBar();

                    // The first text load asks for page 0.
                    SearchRequest request = MediaUtils.buildSearchRequest(l(), query, 0); //a text specific request
                    addSubscription(apiCalls.
                            searchText(request, new ApiCalls.TextSearchCallback() {
                                @Override
                                public void onTextSearchResults(ProductsResponse response) {
                                    hideLoading();
                                    Log.d(TAG, "onSuccess() got search response total = " + response.products.size());

                                    // The list is kept even when empty so it can be saved and
                                    // later appended to by paging.
                                    searchResults = (ArrayList<ProductBase>) response.products;
                                    noResultsLayout.setVisibility(View.GONE);
                                    recyclerView2.setVisibility(View.VISIBLE);

                                    // No match shows the empty view (showProducts does for null).
                                    adapter = showProducts(recyclerView2, searchResults.isEmpty() ? null : searchResults, color, true);
                                }

                                @Override
                                public void onTextSearchError(Throwable e) {
                                    hideLoading();
                                    if (e instanceof NullPointerException || e instanceof HttpException) {
                                        // A failing first page also stops scroll paging for this
                                        // query until a refresh.
                                        isLastPage = true;
                                    } else {
                                        apiClient.showError(l(), e);
                                    }
                                }
                            }));
                }
                break;
            case 2:
                loadLikedProducts();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the load for the current mode; text paging starts over with it.
        pageNumber = 1;
        isLastPage = false;
        loadPage();
    }

    /**
     * Storing the category and reloading right away runs a color search with the current color,
     * whatever the fragment's mode.
     */
    public void setCategory(String category) {
        this.category = category;
        loadColorSearch();
    }
}
