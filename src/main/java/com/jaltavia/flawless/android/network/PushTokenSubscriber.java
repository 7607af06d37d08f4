/*
 * Receives the reply for ApiCalls.sendPushToken and hands the BaseResponse unchanged to the
 * SuccessCallback.
 */
package com.jaltavia.flawless.android.network;

import com.jaltavia.flawless.android.model2.BaseResponse;

import rx.SingleSubscriber;

public final class PushTokenSubscriber extends SingleSubscriber<BaseResponse> {
    final ApiCalls apiCalls;
    final ApiCalls.SuccessCallback callback;

    public PushTokenSubscriber(
            final ApiCalls apiCalls,
            final ApiCalls.SuccessCallback callback) {

        this.apiCalls = apiCalls;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final BaseResponse baseResponse) {
        // The success flag is not checked here, so the callback has to read it itself.
        if (callback != null) {
            callback.onResult(baseResponse);
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
