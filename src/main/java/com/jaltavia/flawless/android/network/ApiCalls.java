/*
 * Wraps requests on the Retrofit service held by an ApiClient so that each one runs on the io
 * scheduler and its result reaches a listener on the Android main thread. The nested interfaces
 * are those listeners. searchText adapts its Observable with an inline Observer, while
 * sendPushToken hands its Single to PushTokenSubscriber; the other subscriber classes in this
 * package take further callback types together with an ApiCalls. Both methods return the
 * Subscription so the caller can cancel delivery, and they accept a null callback, which then
 * receives nothing.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.request.SearchRequest;
import com.jaltavia.flawless.android.request.TokenRequest;
import com.jaltavia.flawless.android.model.ProfileSummary;
import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.model2.GroupsResponse;
import com.jaltavia.flawless.android.model2.ItemsResponse;
import com.jaltavia.flawless.android.model2.PhotoListResponse;
import com.jaltavia.flawless.android.model2.ProductResponse;
import com.jaltavia.flawless.android.model2.ProductsResponse;
import com.jaltavia.flawless.android.model2.UserResponse;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiCalls {
    private static final String LOG_TAG = ApiCalls.class.getSimpleName();
    /**
     * Public, so callers can reach apiClient.api directly for endpoints that no method here wraps.
     */
    public final ApiClient apiClient;

    public ApiCalls(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * onItemError takes no Throwable, so the cause of a failed item load is not passed on.
     */
    public interface ItemCallback {
        void onItemLoaded(ItemsResponse response);
        void onItemError();
    }

    public interface LikeCallback {
        void onLiked();
        void onUnliked();
    }

    public interface TextSearchCallback {
        void onTextSearchResults(ProductsResponse response);
        void onTextSearchError(Throwable e);
    }

    public interface ProductListCallback {
        void onProductsLoaded(ProductResponse response);
        void onProductListError(Throwable e);
    }

    /**
     * Used by ProductSearchSubscriber. It declares the same onProductsLoaded signature as
     * ProductListCallback, so a class implementing both has one onProductsLoaded for either
     * source.
     */
    public interface ProductSearchCallback {
        void onProductsLoaded(ProductResponse response);
        void onProductSearchError(Throwable e);
    }

    /**
     * ProfileCallback, CompletionCallback, SettingsCallback, PhotosCallback and StatusCallback all
     * declare onError(Throwable). A class implementing more than one of them therefore has a
     * single onError that cannot tell which request failed.
     */
    public interface ProfileCallback {
        void onProfileLoaded(ProfileSummary summary);
        void onError(Throwable e);
    }

    public interface CompletionCallback {
        void onComplete();
        void onError(Throwable e);
    }

    public interface SettingsCallback {
        void onSettingsLoaded(UserResponse user);
        void onError(Throwable e);
    }

    public interface PhotosCallback {
        void onPhotosLoaded(PhotoListResponse photos);
        void onError(Throwable e);
    }

    public interface StatusCallback {
        void onResult(BaseResponse response);
        void onError(Throwable e);
    }

    public interface GroupsCallback {
        void onGroupsLoaded(GroupsResponse response);
        void onGroupsError(Throwable e);
    }

    /**
     * Receives the raw BaseResponse even when its success flag is false, because
     * PushTokenSubscriber passes every reply through without checking it.
     */
    public interface SuccessCallback {
        void onResult(BaseResponse response);
    }

    /**
     * Search API
     */
    public final Subscription searchText(SearchRequest req, final TextSearchCallback callback) {
        // The request runs on the scheduler from Schedulers.io(), while callbacks run on the
        // Android main thread and may touch views. Unsubscribing the returned Subscription stops
        // delivery, for example when the screen closes.
        return apiClient.api.textSearch(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductsResponse>() {
                    // Nothing to do here, because the single reply has already been handed on in
                    // onNext.
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Both network failures and non-success HTTP statuses arrive here, and
                        // ApiClient.showError can turn the Throwable into a toast.
                        if (callback != null) {
                            callback.onTextSearchError(e);
                        }
                    }
                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        if (callback != null) {
                            callback.onTextSearchResults(productsResponse);
                        }
                    }
                });
    }

    /**
     * Registers the device's push token for the user. The reply goes to callback; failures are
     * dropped, since SuccessCallback has no error method.
     */
    public final Subscription sendPushToken(String userId, String token, SuccessCallback callback) {
        // The TokenRequest carrying userId and token becomes the JSON body posted to updateAPN/.
        return apiClient.api.sendPushToken(new TokenRequest(userId, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PushTokenSubscriber(this, callback));
    }
}
