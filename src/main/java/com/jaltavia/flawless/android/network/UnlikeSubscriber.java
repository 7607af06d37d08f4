/*
 * Applies the reply to an unlike request. When the BaseResponse reports success, it clears the
 * product's liked flag and then calls onUnliked on the LikeCallback.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.model.ProductBase;
import com.jaltavia.flawless.android.model2.BaseResponse;

import rx.SingleSubscriber;

public final class UnlikeSubscriber extends SingleSubscriber<BaseResponse> {
    final ApiCalls apiCalls;
    final ApiCalls.LikeCallback callback;
    final ProductBase product;

    public UnlikeSubscriber(
            final ApiCalls apiCalls,
            final ProductBase product,
            final ApiCalls.LikeCallback callback) {

        this.apiCalls = apiCalls;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final BaseResponse baseResponse) {
        // A reply with success false leaves the product and the listener untouched.
        if (baseResponse.success) {
            if (product != null) {
                // Cleared before onUnliked runs, so the listener already sees isLiked false.
                product.isLiked = false;
            }
            if (callback != null) {
                callback.onUnliked();
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
