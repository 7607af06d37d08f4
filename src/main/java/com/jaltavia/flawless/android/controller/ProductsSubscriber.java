/*
 * Replaces the ItemCache of a BaseController with the products from a ProductResponse, then hands
 * the response to an optional ProductListCallback; errors reach only the callback.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.model2.ProductResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

import rx.SingleSubscriber;

public final class ProductsSubscriber extends SingleSubscriber<ProductResponse> {
    final BaseController controller;
    final ApiCalls.ProductListCallback callback;

    public ProductsSubscriber(BaseController controller, ApiCalls.ProductListCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ProductResponse response) {
        // Clearing happens even when products is null, so such a response leaves the cache empty
        // rather than stale.
        this.controller.cache.clearAll();
        if (response.products != null) {
            this.controller.cache.saveAll(response.products);
        }
        if (callback != null) {
            this.callback.onProductsLoaded(response);
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (this.callback != null) {
            this.callback.onProductListError(error);
        }
    }
}
