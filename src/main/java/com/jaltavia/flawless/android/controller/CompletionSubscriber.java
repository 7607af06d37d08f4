/*
 * Forwards the single result of an RxJava call that yields a BaseResponse to an
 * ApiCalls.CompletionCallback, not the BaseController one. Success calls onComplete without
 * reading the response, and failure passes the throwable to onError.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.model2.BaseResponse;
import com.jaltavia.flawless.android.network.ApiCalls;

import rx.SingleSubscriber;

public final class CompletionSubscriber extends SingleSubscriber<BaseResponse> {
    final PhotoController controller;
    final ApiCalls.CompletionCallback callback;

    public CompletionSubscriber(PhotoController controller, ApiCalls.CompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        // A null callback makes both outcomes no-ops, so the call can run with no listener.
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }
}
