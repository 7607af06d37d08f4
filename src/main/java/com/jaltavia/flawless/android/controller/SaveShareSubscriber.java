/*
 * Signals a BaseController.CompletionCallback once a BaseResponse arrives, without checking its
 * success flag or message.
 */
package com.jaltavia.flawless.android.controller;

import com.jaltavia.flawless.android.model2.BaseResponse;

import rx.SingleSubscriber;

public final class SaveShareSubscriber extends SingleSubscriber<BaseResponse> {
    final BaseController controller;
    final BaseController.CompletionCallback callback;

    public SaveShareSubscriber(BaseController controller, BaseController.CompletionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }

    /**
     * Failures produce no callback, so a caller waiting on onComplete gets no signal when the call
     * errors.
     */
    @Override
    public final void onError(Throwable error) {}
}
