/*
 * Shared base for fragments that list products or nearby stores. In onCreate it takes the API
 * client, analytics and call helpers from the application. Each network request is an RxJava
 * subscription that runs on the io scheduler and delivers results on the main thread, and every
 * subscription is collected so onDestroy can cancel them together. Loaded products or stores hide
 * the progress indicators and fill a RecyclerView through an adapter whose clicks open detail
 * screens, toggle likes or record analytics events. The class also checks and requests camera and
 * location permissions, and keeps at most one local sync receiver, which is replaced on each
 * registration and removed in onPause.
 */
package com.jaltavia.flawless.android.main;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaltavia.flawless.android.FlawlessApplication;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.common.CheckInActivity;
import com.jaltavia.flawless.android.common.NearbyStoreAdapter;
import com.jaltavia.flawless.android.common.ProductAdapter;
import com.jaltavia.flawless.android.events.BroadcastType;
import com.jaltavia.flawless.android.events.ResultCallback;
import com.jaltavia.flawless.android.helpers2.MediaUtils;
import com.jaltavia.flawless.android.match.PaletteResultActivity;
import com.jaltavia.flawless.android.model.ItemLink;
import com.jaltavia.flawless.android.model.ProductBase;
import com.jaltavia.flawless.android.model.Store;
import com.jaltavia.flawless.android.request.LocaleRequest;
import com.jaltavia.flawless.android.request.LocationRequest;
import com.jaltavia.flawless.android.model2.LocationsResponse;
import com.jaltavia.flawless.android.model2.ProductResponse;
import com.jaltavia.flawless.android.network.ApiCalls;
import com.jaltavia.flawless.android.network.ApiClient;
import com.jaltavia.flawless.android.network.LikeSubscriber;
import com.jaltavia.flawless.android.network.UnlikeSubscriber;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseProductFragment extends Fragment {

    /**
     * Tag for the Log.e and Log.w calls below.
     */
    static final String logTag = BaseProductFragment.class.getSimpleName();

    public ApiCalls apiCalls;

    /**
     * Checked and requested as one group, so hasCameraPermissions is true only when both are
     * granted.
     */
    String[] cameraPermissions = { android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * As with the camera group, coarse and fine location must both be granted for
     * hasLocationPermissions to return true.
     */
    String[] locationPermissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * loadProducts passes this as playListLayoutAnimation, so setting it false stops the list's
     * layout animation from being scheduled on later loads.
     */
    public boolean animateLayout = true;

    /**
     * Shown when showProducts gets a null view or list, or when product loading fails with a
     * NullPointerException or HttpException; it is used without a null check, so it must be
     * assigned before either path runs.
     */
    public LinearLayout noResultsLayout;

    public SwipeRefreshLayout swipeRefresh;

    public ApiClient apiClient;

    protected MixpanelAPI analytics;

    protected RecyclerView productList;
    /**
     * Toggled opposite to recyclerView by hideContent and showContent, and not null-checked there.
     */
    protected View emptyView;

    /**
     * Created in onCreate, grows by one for every request or like toggle, and is unsubscribed once
     * in onDestroy; an unsubscribed CompositeSubscription also unsubscribes anything added to it
     * afterwards.
     */
    private CompositeSubscription subscriptions;

    /**
     * Built in onCreateView as non-cancelable; this class creates and dismisses it but never calls
     * show().
     */
    protected ProgressDialog progressDialog;

    /**
     * Assigned only by bindProgressBar; showProgressBar needs it non-null, while hideLoading skips
     * it when null.
     */
    protected ProgressBar progressBar;

    /**
     * Target for both product and nearby-store results, so whichever load finishes last decides
     * which adapter the list shows.
     */
    public RecyclerView recyclerView;



    /**
     * Every shared object is read from the application here, so this must run before
     * addSubscription or any load method is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiClient = ((FlawlessApplication) l().getApplication()).apiClient;

        analytics = ((FlawlessApplication) l().getApplication()).mixpanel;
        subscriptions = new CompositeSubscription();
        apiCalls = ((FlawlessApplication) l().getApplication()).apiCalls;
    }

    /**
     * A new dialog is built on each view creation; the base Fragment returns a null view, so
     * subclasses provide the actual layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(l());
        progressDialog.setMessage(a(R.string.loading));
        progressDialog.setCancelable(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sync callbacks stop while paused; nothing here registers the receiver again on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterSyncReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscriptions is only created in onCreate, so the guard covers onDestroy() running without it.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // The fragment is handed to the application's reference watcher only after its
        // subscriptions have been released.
        FlawlessApplication.getRefWatcher(l()).watch(this);
    }

    public final FlawlessApplication getFlawlessApplication() {
        // Casting to BaseActivity throws a ClassCastException if the fragment is hosted by any
        // other activity type.
        return (FlawlessApplication) ((BaseActivity) l()).getApplication();
    }

    /**
     * Requires onCreate to have run first; subscriptions is not null-checked here.
     */
    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Used when the server asks for the onboarding button: the empty view replaces the list.
     */
    protected final void hideContent() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public final void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must be called with the inflated root before showProgressBar, which loadProducts calls
     * whenever its category is non-null.
     */
    protected final void bindProgressBar(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_layout);
    }

    protected final void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call before any view is bound. The refreshing flag is cleared only when
     * swipeRefresh.isRefreshing() is true.
     */
    public final void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Returns the new adapter, or null when the view or the list is null, in which case
     * noResultsLayout is shown instead. A non-null empty list still gets an adapter and hides
     * noResultsLayout. color is passed on to the product detail screen; loadProducts always passes
     * 0.
     */
    public final ProductAdapter showProducts(RecyclerView recyclerView, List<ProductBase> products, final int color,
                                             final boolean playListLayoutAnimation) {

        ProductAdapter adapter = null;
        if (recyclerView != null && products != null) {
            noResultsLayout.setVisibility(View.GONE);
            adapter = new ProductAdapter(products, new ProductAdapter.ProductListener() {

                @Override
                public final void onProductClick(ProductBase product) {
                    new StringBuilder("On Click() with product id = ").append(product.id);
                    MediaUtils.startProductDetail(l(), product, color);
                }

                @Override
                public final void onFavoriteClick(ProductBase product, ProductAdapter.ProductViewHolder holder) {
                    // The row's favorite icon drawable is passed so toggleLike can tint and
                    // animate it in place; no callback is supplied from the list.
                    BaseProductFragment.this.toggleLike(product, holder.favoritesIcon.getDrawable(), null);
                }
            });
            recyclerView.setAdapter(adapter);
            if (playListLayoutAnimation) {
                recyclerView.scheduleLayoutAnimation();
            }
        } else {
            noResultsLayout.setVisibility(View.VISIBLE);
        }
        return adapter;
    }

    /**
     * The drawable must be an AnimatedVectorDrawable or the cast throws. The tint is picked from
     * the state before the toggle: a liked product turns inline_action_icon and an unliked one
     * turns colorAccent. isLiked is then flipped before the request is sent, so the model shows
     * the new state at once and the subscriber receives the updated product.
     */
    public final void toggleLike(ProductBase product, Drawable drawable, ApiCalls.LikeCallback likeCallback) {
        AnimatedVectorDrawable avd = (AnimatedVectorDrawable) drawable;
        if (product.isLiked) {
            avd.setTint(ContextCompat.getColor(l(), R.color.inline_action_icon));
        } else {
            avd.setTint(ContextCompat.getColor(l(), R.color.colorAccent));
        }
        avd.start();

        // The same "USER_ID" preference key identifies the user in every request and analytics
        // event in this class.
        final String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
        // Example: isLiked true becomes false and an unLike request is sent; isLiked false becomes
        // true and sendLike is sent, both with an ItemLink of type "product".
        if(product.isLiked) {
            product.isLiked = false;
            ItemLink link = new ItemLink(userId, "product", product.id);
            addSubscription(apiCalls.apiClient.api.unLike(link)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UnlikeSubscriber(apiCalls, product, likeCallback)));
        } else {
            product.isLiked = true;
            ItemLink link = new ItemLink(userId, "product", product.id);
            addSubscription(apiCalls.apiClient.api.sendLike(link)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LikeSubscriber(apiCalls, product, likeCallback)));
        }
    }

    /**
     * The location is captured as final because it is used twice: in the request and later when a
     * store row opens the map.
     */
    public final void loadNearbyStores(final Location location) {
        final String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
        Subscription subscription = apiClient.api.getNearbyStores(new LocationRequest(userId, location))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationsResponse>() {
                    @Override
                    public final void onCompleted() {
                    }

                    @Override
                    public final void onError(Throwable e) {
                        Log.e(logTag, "onError() from get Nearby stors with message = " + e.getMessage());
                        ApiClient.showError(l(), e);
                    }

                    @Override
                    public final void onNext(LocationsResponse response) {
                        new StringBuilder("onNext() from get Nearby Stores with number of stores = ").append(response.locations.size());
                        hideLoading();
                        NearbyStoreAdapter adapter = new NearbyStoreAdapter(response.locations, new NearbyStoreAdapter.NearbyStoreListener() {

                            @Override
                            public final void onStoreClick(Store store) {
                                analytics.identify(MediaUtils.getPreferenceString(l(), "USER_ID"));
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("distinct_id", MediaUtils.getPreferenceString(l(), "USER_ID"));
                                    props.put("Store", store.id);
                                    props.put("Store Name", store.name);
                                    analytics.track("Clicked nearby", props);
                                } catch (JSONException e) {
                                    Log.e(logTag, "Unable to add properties to JSONObject", e);
                                }
                                MediaUtils.openMap(l(), store, location);
                            }

                            @Override
                            public final void onCheckInClick(Store store) {
                                analytics.identify(MediaUtils.getPreferenceString(l(), "USER_ID"));
                                try {
                                    JSONObject props = new JSONObject();
                                    props.put("distinct_id", MediaUtils.getPreferenceString(l(), "USER_ID"));
                                    props.put("Store", store.id);
                                    props.put("Store Name", store.name);
                                    analytics.track("Clicked check-in", props);
                                } catch (JSONException e) {
                                    Log.e(logTag, "Unable to add properties to JSONObject", e);
                                }
                                Intent checkIn = new Intent(l(), CheckInActivity.class);
                                checkIn.putExtra("flawless.extra_picture_url", store.image);
                                checkIn.putExtra("flawless.store_name", store.name);
                                BaseProductFragment.this.startActivity(checkIn);
                            }
                        });
                        // With no recyclerView, the response is dropped after the loading
                        // indicators have been hidden.
                        if (recyclerView != null) {
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * A null category does nothing: no progress bar and no request.
     */
    protected final void loadProducts(String category) {
        if (category != null) {
            showProgressBar();
            // replaceFirst takes a regex and removes only the first slash anywhere in the string,
            // so "/lipstick" becomes "lipstick" and "skin/care" becomes "skincare".
            String extra = category.replaceFirst("/", "");

            String userId = MediaUtils.getPreferenceString(l(), "USER_ID");
            // The application's locale tag is sent with the user id in the request body.
            final String localeTag = getFlawlessApplication().localeTag;

            Subscription subscription = apiClient.api.discoverProducts(extra, new LocaleRequest(userId, localeTag))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, "discoverProducts(): onError()!!!! = " + e.getMessage());
                            hideLoading();

                            // Missing data or HTTP error statuses show the no-results layout
                            // instead of an error; any other failure goes to ApiClient.showError.
                            if (e instanceof NullPointerException || e instanceof HttpException) {
                                noResultsLayout.setVisibility(View.VISIBLE);
                            } else {
                                ApiClient.showError(l(), e);
                            }
                        }

                        @Override
                        public void onNext(ProductResponse response) {
                            hideLoading();
                            // showOnboardingButton is a nullable Boolean with three cases: true
                            // hides the list through hideContent, while false and null both show
                            // the products with color 0.
                            if (response.showOnboardingButton != null) {
                                if (response.showOnboardingButton) {
                                    hideContent();

                                } else {
                                    showProducts(recyclerView, response.products, 0, animateLayout);
                                }
                            } else {
                                showProducts(recyclerView, response.products, 0, animateLayout);
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * The result activity receives the file path under the "flawless.extra_picture_path" extra.
     */
    public final void openPaletteResult(String resultFilePath) {
        Intent intent = new Intent(l(), PaletteResultActivity.class);
        intent.putExtra("flawless.extra_picture_path", resultFilePath);
        BaseProductFragment.this.startActivity(intent);
    }

    /**
     * Returns true without checking below API 23 (M), or when the context or the array is null; an
     * empty array also gives true. Otherwise it returns false at the first permission that is not
     * granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED ) {
                    return false;
                }
            }
        }
        return true;
    }

    protected final void requestCameraPermissions() {
        if(!hasPermissions(l(), cameraPermissions)) {
            // Both permission groups use request code 1, so a results handler can tell them apart
            // only by the permissions it gets back.
            requestPermissions(cameraPermissions, 1);
        }
    }

    protected final void requestLocationPermissions() {
        if(!hasPermissions(l(), locationPermissions)) {
            requestPermissions(locationPermissions, 1);
        }
    }

    protected final boolean hasCameraPermissions() {
        return hasPermissions(l(), cameraPermissions);
    }

    protected final boolean hasLocationPermissions() {
        return hasPermissions(l(), locationPermissions);
    }

    /**
     * Holds the one registered receiver, or null when none is registered.
     */
    private BroadcastReceiver syncReceiver;

    /**
     * Any earlier receiver is removed first, so only the latest callback and types stay active.
     * The receiver is registered with LocalBroadcastManager on the application context, so it gets
     * only broadcasts sent inside this process.
     */
    public final void registerSyncReceiver(final ResultCallback callback, BroadcastType... types) {
        unregisterSyncReceiver();

        // Example: registerSyncReceiver(callback) with no types listens for every BroadcastType
        // value.
        if (!(types.length > 0)) {
            types = BroadcastType.values();
        }

        new StringBuilder("Registering for sync events for types: ").append(Arrays.toString(types));

        IntentFilter filter = new IntentFilter();
        for (BroadcastType t : types) {
            filter.addAction(t.getAction());
        }

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is mapped back to its type; an action with no matching type is logged
                // and dropped without reaching the callback.
                BroadcastType type = BroadcastType.fromAction(action);
                new StringBuilder("syncBroadcastReceiver.onReceive() ").append(type);
                // If the broadcast does not carry the completion extra, it counts as not complete.
                boolean isComplete = intent.getBooleanExtra("com.nextraq.common.sync.extra_is_complete", false);

                if (type != null) {
                    callback.onResult(type, isComplete);
                } else {
                    Log.w(logTag, "Failed to determine SyncType from " + action + "! Swallowing event");
                }
            }
        };

        LocalBroadcastManager.getInstance(getFlawlessApplication()).registerReceiver(syncReceiver, filter);
    }

    /**
     * Clearing the field makes repeat calls, from onPause() and from registerSyncReceiver, a no-op.
     */
    private void unregisterSyncReceiver() {
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(getFlawlessApplication()).unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
    }
}
