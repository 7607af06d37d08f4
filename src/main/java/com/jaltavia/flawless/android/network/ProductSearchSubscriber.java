/*
 * Forwards one ProductResponse to an ApiCalls.ProductSearchCallback, calling onProductsLoaded on
 * success or onProductSearchError with the Throwable on failure. A null callback receives nothing.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.model2.ProductResponse;

import rx.SingleSubscriber;

public final class ProductSearchSubscriber extends SingleSubscriber<ProductResponse> {
    final ApiCalls apiCalls;
    final ApiCalls.ProductSearchCallback callback;

    public ProductSearchSubscriber(
            final ApiCalls apiCalls,
            final ApiCalls.ProductSearchCallback callback) {

        this.apiCalls = apiCalls;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final ProductResponse productResponse) {
        if (callback != null) {
            callback.onProductsLoaded(productResponse);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onProductSearchError(e);
        }
    }
}
