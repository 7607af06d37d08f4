/*
 * Forwards one ItemsResponse, such as the reply of getItem, to an ApiCalls.ItemCallback. It calls
 * onItemLoaded with the reply or onItemError on failure, and a null callback receives nothing.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.model2.ItemsResponse;

import rx.SingleSubscriber;

public final class GetItemSubscriber extends SingleSubscriber<ItemsResponse> {
    final ApiCalls apiCalls;
    final ApiCalls.ItemCallback callback;

    public GetItemSubscriber(
            final ApiCalls apiCalls,
            final ApiCalls.ItemCallback callback) {

        this.apiCalls = apiCalls;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final ItemsResponse itemsResponse) {
        if (callback != null) {
            callback.onItemLoaded(itemsResponse);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onItemError();
        }
    }
}
