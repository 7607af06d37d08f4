/*
 * Shows one product's detail screen. It restores or reads the product id, color and picture URL,
 * builds the views and listeners, then binds the product either from saved state or after a
 * network load. onCreate must run before onCreateView and onResume, which use productId, picUrl
 * and color; loadProduct fetches on the io scheduler and delivers on the main thread, where
 * bindProduct fills the views. Like, unlike and share completion all call loadProduct(false), so
 * counts refresh without the spinner. The options menu adds search, logout and help, and recolors
 * the toolbar while search is open.
 */
package com.jaltavia.flawless.android.productdetail;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.activities.WebViewActivity;
import com.jaltavia.flawless.android.controller.BaseController;
import com.jaltavia.flawless.android.helpers.ListTagHandler;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.helpers2.StringUtils;
import com.jaltavia.flawless.android.main.BaseActivity;
import com.jaltavia.flawless.android.main.BaseProductFragment;
import com.jaltavia.flawless.android.model.Product;
import com.jaltavia.flawless.android.request.UserItemRequest;
import com.jaltavia.flawless.android.model2.ItemsResponse;
import com.jaltavia.flawless.android.network.ApiCalls;
import com.jaltavia.flawless.android.network.GetItemSubscriber;
import com.jaltavia.flawless.android.searchbar.SearchableActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing LikeCallback lets FavoriteClickListener pass the fragment itself to toggleLike as
 * the callback.
 */
public class ProductDetailFragment extends BaseProductFragment implements ApiCalls.LikeCallback {

    static final String TAG = ProductDetailFragment.class.getSimpleName();
    ImageView productImage;
    TextView nameTextView;
    TextView brandTextView;
    TextView priceTextView;
    TextView descriptionTextView;
    TextView ratingTextView;
    Button buyButton;
    View selectedColorView;
    TextView colorNameTextView;
    TextView categoryTextView;
    NestedScrollView scrollView;
    ProgressBar detailProgressBar;
    Button favoriteButton;
    Button nearbyStoresButton;
    Button shareButton;

    /**
     * Null until restored from saved state or loaded; bindProduct does nothing and the collapsed
     * toolbar sets no title while it is null.
     */
    Product product;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;

    String productId;
    /**
     * Set from arguments or saved state; when still null, bindProduct fills it from the product's
     * first image, and the share link reads it as its image.
     */
    String picUrl;
    /**
     * Swatch color; 0 makes bindProduct hide the swatch view.
     */
    private int color;
    /**
     * Taken from the application in onCreateView; BranchShareCallback uses its API client to
     * report shares.
     */
    BaseController controller;

    /**
     * The keys "id", "color" and "pic_url" must match those read in onCreate and written in
     * onSaveInstanceState. A color of 0 means no color swatch is shown.
     */
    public static ProductDetailFragment newInstance(String id, int color, String url) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("color", color);
        args.putString("pic_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments and is the only source of a restored product, so onResume() can
        // bind it without a network call.
        if (savedInstanceState != null) {
            productId = savedInstanceState.getString("id");
            color = savedInstanceState.getInt("color");
            picUrl = savedInstanceState.getString("pic_url");
            product = savedInstanceState.getParcelable("item");
        } else {
            // Without arguments all three fields keep their defaults, so productId and picUrl stay
            // null and color stays 0.
            if(getArguments() != null){
                productId = getArguments().getString("id");
                color = getArguments().getInt("color");
                picUrl = getArguments().getString("pic_url");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        l().setTitle("");
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black, null));
        }
        controller = getFlawlessApplication().baseController;

        ((ProductDetailActivity) l()).setSupportActionBar(toolbar);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
        // The content starts invisible and bindProduct fades it to full opacity over 300 ms, so
        // nothing shows before a product is bound.
        scrollView.setAlpha(0);

        // Only portrait sets up the collapsing toolbar and app bar listener; other orientations
        // instead color the status bar on Lollipop and later.
        if (l().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setContentScrimColor(ContextCompat.getColor(l(), R.color.colorPrimary));
            collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(l(), R.color.colorPrimaryDark));

            AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // Remembers that the title was set, so leaving the collapsed state clears it once
                // rather than on every offset change.
                boolean titleShown = false;
                // -1 marks the range as not yet read; it is cached on the first callback.
                int totalScrollRange = -1;

                // Shows the product name only while the toolbar is fully collapsed
                @Override
                public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (totalScrollRange == -1) {
                        totalScrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The offset runs from 0 when expanded down to minus the total range when
                    // collapsed, so the sum is 0 only when fully collapsed. Example: range 400 and
                    // offset -400 give 0 and the title shows; offset -399 gives 1 and clears a
                    // shown title.
                    if (totalScrollRange + verticalOffset == 0) {
                        if (product != null) {
                            collapsingToolbar.setTitle(product.productName);
                        }
                        titleShown = true;
                    } else if (titleShown) {
                        collapsingToolbar.setTitle(" ");
                        titleShown = false;
                    }
                }
            });
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = l().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(l(), R.color.dark_primary_grey));
            }
        }

        productImage = (ImageView) view.findViewById(R.id.toolbarImageView);
        // The passed picture URL is loaded at once, before any product data arrives.
        Glide.with(l()).load(picUrl).into(productImage);

        favoriteButton = (Button) view.findViewById(R.id.itemFavoriteButton);
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        nearbyStoresButton = (Button) view.findViewById(R.id.itemNearbyStoresButton);
        nearbyStoresButton.setOnClickListener(new NearbyStoresClickListener(this));
        shareButton = (Button) view.findViewById(R.id.itemShareButton);
        shareButton.setOnClickListener(new ShareClickListener(this));
        nameTextView = (TextView) view.findViewById(R.id.itemNameTextView);
        brandTextView = (TextView) view.findViewById(R.id.itemBrandTextView);
        priceTextView = (TextView) view.findViewById(R.id.itemPriceTextView);
        descriptionTextView = (TextView) view.findViewById(R.id.itemDescription);
        ratingTextView = (TextView) view.findViewById(R.id.itemRatingTextView);
        categoryTextView = (TextView) view.findViewById(R.id.itemCategoryTextView);
        selectedColorView = view.findViewById(R.id.itemSelectedColorView);
        colorNameTextView = (TextView) view.findViewById(R.id.itemColorNameTextView);
        detailProgressBar = (ProgressBar) view.findViewById(R.id.itemDetailProgressBar);
        buyButton = (Button) view.findViewById(R.id.itemBuyButton);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a product is bound do nothing; otherwise the buy URL is opened
                // through an ACTION_VIEW intent.
                if (product != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(product.buyNowUrl));
                    startActivity(i);
                }
            }
        });
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A spinner left visible from an earlier load is hidden here; loadProduct(true) below
        // shows it again when the product still has to be fetched.
        if (detailProgressBar != null) {
            if (detailProgressBar.getVisibility() == View.VISIBLE) {
                hideProgressBar();
            }
        }

        // A product restored in onCreate is bound without a network call; otherwise it is fetched
        // with the spinner.
        if (product == null) {
            loadProduct(true);
        } else {
            bindProduct();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        inflater.inflate(R.menu.menu_search, menu);

        final SearchManager searchManager =
                (SearchManager) l().getSystemService(Context.SEARCH_SERVICE);
        // The search action view sends queries to SearchableActivity through the system search
        // service; the maximum width lets it take the full toolbar.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search_db).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(new ComponentName(l(), SearchableActivity.class)));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing and iconifying collapses the field; returning false leaves the submit
                // to SearchView's default handling.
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

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search makes the toolbar opaque in the primary color and, on Lollipop
                // and later, colors the status bar dark primary and gives the toolbar app bar
                // elevation.
                int primaryColor = ContextCompat.getColor(l(), R.color.colorPrimary);
                int primaryColorDark = ContextCompat.getColor(l(), R.color.colorPrimaryDark);
                toolbar.setBackgroundColor(primaryColor);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    l().getWindow().setStatusBarColor(primaryColorDark);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = l().getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(primaryColorDark);
                        toolbar.setElevation(getResources().getDimension(R.dimen.design_appbar_elevation));
                    }
                }

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing search makes the toolbar background fully transparent again and, on
                // Lollipop and later, adds the translucent status flag back.
                toolbar.getBackground().setAlpha(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    l().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                return false;
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout is skipped when l() is null, but the item still counts as handled.
        if (id == R.id.action_login) {
            if (l() != null) {
                ((BaseActivity) l()).logout();
            }
            return true;
        } else if (id == R.id.action_help){
            // Help opens WebViewActivity with the page link and title passed as extras.
            Intent intent = new Intent(l(), WebViewActivity.class);
            intent.putExtra("flawless.web_link",
                    "https://feedback.userreport.com/YOUR_USERREPORT_ID/#submit/bug");
            intent.putExtra("flawless.web_title", a(R.string.login_help_title));
            startActivity(intent);
            return true;
        }

        // Any other item falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These are the same keys onCreate reads. Product must be Parcelable so it survives
        // recreation without a reload.
        outState.putString("id", productId);
        outState.putString("pic_url", picUrl);
        outState.putInt("color", color);
        outState.putParcelable("item", product);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches the item for the stored user and productId. showProgress shows the spinner first;
     * refreshes after like, unlike and share pass false so no spinner appears. Callbacks run on
     * the main thread because of observeOn, so they may update views.
     */
    void loadProduct(boolean showProgress) {

        String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
        if (showProgress && detailProgressBar != null) {
            detailProgressBar.setVisibility(View.VISIBLE);
        }
        ApiCalls.ItemCallback callback = new ApiCalls.ItemCallback() {
            @Override
            public void onItemLoaded(ItemsResponse response) {
                hideProgressBar();
                // The first item of the response becomes the product; an empty list keeps the one held.
                if (!response.items.isEmpty()) {
                    product = response.items.get(0);
                }
                bindProduct();
            }

            @Override
            public void onItemError() {
                // On error the spinner goes away and the views keep whatever was bound before.
                hideProgressBar();
            }
        };
        // This request goes through the inherited apiCalls client, while share reporting uses
        // controller.
        UserItemRequest request = new UserItemRequest(userId, productId);
        addSubscription(apiCalls.apiClient.api.getItem(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetItemSubscriber(apiCalls, callback)));
    }

    /**
     * Fills the views from product after each load and on resume; does nothing when l() or product
     * is null.
     */
    private void bindProduct() {
        if (l() != null && product != null) {
            scrollView.animate().setDuration(300).alpha(1);
            // The product's first image is used only when no picture URL was passed. It is stored
            // so sharing has an image. A product without images keeps the placeholder.
            if (picUrl == null && product.images != null && !product.images.isEmpty()) {
                Glide.with(l()).load(product.images.get(0)).into(productImage);
                picUrl = product.images.get(0);
            }

            nameTextView.setText(product.productName);

            // The brand line comes from a format resource; hasText decides whether it stays
            // visible or is set GONE.
            String brandText = a(R.string.item_brand, product.brandName);
            if (brandTextView != null) {
                brandTextView.setText(StringUtils.orDefault(brandText, ""));
                brandTextView.setVisibility(StringUtils.hasText(brandText) ? View.VISIBLE : View.GONE);
            }

            priceTextView.setText(product.priceFormatted);

            // The description is parsed as HTML with ListTagHandler for list tags and then turned
            // into a plain String, so styling spans are dropped and only the text is shown.
            Spanned spanned = Html.fromHtml(product.description, null, new ListTagHandler());
            String s = spanned.toString();
            descriptionTextView.setText(s);

            ratingTextView.setText(a(R.string.item_rating, product.itemScore));

            String buyText = a(R.string.item_buy, product.retailerName);
            if (buyButton != null) {
                buyButton.setText(StringUtils.orDefault(buyText, ""));
                buyButton.setVisibility(StringUtils.hasText(buyText) ? View.VISIBLE : View.GONE);
            }

            String category = product.productType;
            // Example: "lip gloss" becomes "Lip Gloss"; characters after the first of each word
            // keep their case, and an empty type shows the not-available text instead.
            if (!"".equals(category)) {
                if (category != null && category.length() != 0) {
                    // Capitalize the first letter of each whitespace-separated word
                    char[] chars = category.toCharArray();
                    boolean capitalizeNext = true;
                    for (int i = 0; i < chars.length; i++) {
                        char c = chars[i];
                        if (Character.isWhitespace(c)) {
                            capitalizeNext = true;
                        } else if (capitalizeNext) {
                            chars[i] = Character.toTitleCase(c);
                            capitalizeNext = false;
                        }
                    }
                    category = new String(chars);
                }
                categoryTextView.setText(category);
            } else {
                categoryTextView.setText(a(R.string.item_not_available));
            }

            // Color 0 from arguments or state hides the swatch; any other value paints it.
            if (color != 0) {
                selectedColorView.setBackgroundColor(color);
            } else {
                selectedColorView.setVisibility(View.GONE);
            }

            colorNameTextView.setText(product.colorName);

            // The shown drawable matches the current liked state; FavoriteClickListener swaps to
            // the opposite animation on tap.
            if (product.isLiked) {
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.avd_favorites_like, 0, 0);
            } else {
                favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.avd_favorites_unlike, 0, 0);
            }

            // The top compound drawable is cast to AnimatedVectorDrawable and tinted with the
            // accent color when liked, otherwise with the inline icon color.
            AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) favoriteButton.getCompoundDrawables()[1];
            if (product.isLiked) {
                drawable.setTint(ContextCompat.getColor(l(), R.color.colorAccent));
            } else {
                drawable.setTint(ContextCompat.getColor(l(), R.color.inline_action_icon));
            }

            if (product != null) {
                // Counts arrive as strings and only exactly "1" passes an empty suffix to the
                // format; for example likes "12" passes "s". Stores and shares below follow the
                // same rule.
                String likesMessageFormat = (product.likes.equals("1")) ?
                        a(R.string.item_likes, product.likes, "") :
                        a(R.string.item_likes, product.likes, "s");
                favoriteButton.setText(likesMessageFormat);

                // Without nearby availability the stores button is hidden instead of showing a
                // count.
                if (product.availableNearby) {

                    String storesMessageFormat = (product.nearbyStoreCount.equals("1")) ?
                            a(R.string.item_stores, product.nearbyStoreCount, "") :
                            a(R.string.item_stores, product.nearbyStoreCount, "s");
                    nearbyStoresButton.setText(storesMessageFormat);
                } else {
                    nearbyStoresButton.setVisibility(View.GONE);
                }

                String sharesMessageText = (product.shares.equals("1")) ?
                        a(R.string.item_shares, product.shares, "") :
                        a(R.string.item_shares, product.shares, "s");
                shareButton.setText(sharesMessageText);
            }
            
        }
    }

    private void hideProgressBar() {
        if (detailProgressBar != null) {
            detailProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Like and unlike both reload quietly, so the liked state and likes count come from a fresh
     * getItem response.
     */
    @Override
    public final void onLiked() {
        loadProduct(false);
    }

    @Override
    public final void onUnliked() {
        loadProduct(false);
    }
}
